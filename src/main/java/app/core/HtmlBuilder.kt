/*
 * Wraps an HTML body fragment in a full page that has a mobile viewport tag and inline CSS for
 * images, blockquotes and tables. Callers store the fragment with setContent, which returns the
 * builder so calls can be chained, and then call buildHtml. Each buildHtml call rebuilds the whole
 * string from the current content; nothing is cached.
 */
package app.core

class HtmlBuilder {
    /**
     * Starts empty, so calling buildHtml before setContent yields a styled page with no body
     * content.
     */
    var content: String = ""

    /**
     * initial-scale=1 together with maximum-scale=1 fits the page to the device width and limits
     * zooming beyond the starting scale.
     */
    fun viewportMeta(): String {
        return "<meta "
            .plus("name='viewport' ")
            .plus("content='width=device-width,initial-scale=1,maximum-scale=1'>")
    }

    fun setContent(content: String): HtmlBuilder {
        this.content = content
        return this
    }

    /**
     * The head gets the viewport meta tag first and then the single style block; the stored
     * content goes between the body tags.
     */
    fun buildHtml(): String {
        return "<html>".plus("<head>")
            .plus(viewportMeta())
            .plus(buildStyles())
            .plus("</head>")
            .plus("<div style='width: 100%;'>")
            .plus("<body>")
            .plus(content)
            .plus("</body>")
            .plus("</div>")
            .plus("</html>")
    }

    /**
     * Joins the three rule sets in a fixed order: image, then blockquote, then table.
     */
    fun buildStyles(): String {
        return "<style>"
            .plus(imageCss())
            .plus(blockquoteCss())
            .plus(tableCss())
            .plus("</style>")
    }

    /**
     * Styles tables wrapped in an element with class table, such as figure.table. The wrapper is
     * centred with a 1em vertical margin. Inside it, borders collapse, each cell gets 0.4em
     * padding and a 2em minimum width, and header cells are bold on a 5 percent black tint. The
     * max-width of 100vw keeps wide tables inside the viewport.
     */
    fun tableCss(): String {
        return ".table "
            .plus("{")
            .plus("margin: 1em auto;")
            .plus("display: table;")
            .plus("}")
            .plus(".table table ")
            .plus("{")
            .plus("border-collapse: collapse;")
            .plus("border-spacing: 0;")
            .plus("border: 1px double #b3b3b3;")
            .plus("width: 100%;")
            .plus("height: 100%;")
            .plus("max-width: 100vw !important;")
            .plus("}")
            .plus(".table table th,")
            .plus(".table table td ")
            .plus("{")
            .plus("min-width: 2em;")
            .plus("padding: 0.4em;")
            .plus("border: 1px solid #bfbfbf;")
            .plus("}")
            .plus(".table table th ")
            .plus("{")
            .plus("font-weight: 700;")
            .plus("background: hsla(0, 0%, 0%, 5%);")
            .plus("}")
            .plus("figure ")
            .plus("{")
            .plus("margin-block-start: 1em !important;")
            .plus("margin-block-end: 1em !important;")
            .plus("max-width: 100vw !important;")
            .plus("}")
            .plus("figure.table ")
            .plus("{")
            .plus("width: initial !important;")
            .plus("}")
    }

    /**
     * Quotes are italic, padded 1.5em on each side and marked by a 5px grey left bar. overflow
     * hidden clips anything that does not fit.
     */
    fun blockquoteCss(): String {
        return "blockquote ".plus("{")
            .plus("overflow: hidden;")
            .plus("padding-right: 1.5em;")
            .plus("padding-left: 1.5em;")
            .plus("margin-left: 0;")
            .plus("margin-right: 0;")
            .plus("font-style: italic;")
            .plus("border-left: 5px solid #ccc;")
            .plus("}")
    }

    /**
     * The base .image rule centres images with display table and !important auto margins, and
     * nested img elements fill the wrapper's width. The alignment classes float left or right, or
     * centre with auto margins. image_resized caps the block at its container's width.
     */
    fun imageCss(): String {
        return ".image "
            .plus("{")
            .plus("display: table !important;")
            .plus("clear: both !important;")
            .plus("text-align: center !important;")
            .plus("margin: 1em auto !important;")
            .plus("}")
            .plus(".image img ")
            .plus("{")
            .plus("width: 100%;")
            .plus("}")
            .plus(".image.image-style-align-left ")
            .plus("{")
            .plus("float: left;")
            .plus("}")
            .plus(".image.image-style-align-center ")
            .plus("{")
            .plus("margin-left: auto;")
            .plus("margin-right: auto;")
            .plus("}")
            .plus(".image.image-style-align-right ")
            .plus("{")
            .plus("float: right;")
            .plus("}")
            .plus(".image.image_resized ")
            .plus("{")
            .plus("max-width: 100%;")
            .plus("display: block;")
            .plus("box-sizing: border-box;")
            .plus("}")
    }
}
