/*
 * Turns the app's text log files in one directory into HTML pages and packs them into a single zip
 * archive, which it hands to a callback. searchDirectory picks the matching files, sorts them
 * newest first and numbers them. It then deals them into four queues, and each queue is converted
 * by buildHtmlFiles in its own coroutine. Each conversion reads a file's lines, classifies them
 * and fills the asset template. When all four queues are done, the HTML files are zipped. Because
 * the work runs on coroutines, searchDirectory returns before the callback fires.
 */
package com.ralvetro.crypttalk.logging

import android.util.Log
import app.archive.ZipArchiver
import app.logging2.AppLogger2
import app.logging2.DirectorySearcher
import app.logging2.FileDataSource
import app.logging2.FileToHtml
import app.logging2.writeTextFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.util.Collections
import java.util.Date

/**
 * localDs supplies the asset manager that holds the template and the directory where the HTML and
 * zip files are written.
 */
class LogFileGeneratorImpl(
    val localDs: FileDataSource
): DirectorySearcher {

    /**
     * This returns at once. The launched coroutine has no dispatcher set, so it runs on
     * Dispatchers.Default, and resultCallback is called there rather than on the caller's thread.
     */
    override fun searchDirectory(directory: String, resultCallback: (File)->Unit) {
        val startTimeZip = Date()
        Log.d("LogFileGenerator", "zipped start at: $startTimeZip")
        val htmlContent = readHtmlTemplate()
        val files: List<File> = listLogFiles(directory)
        val count = files.size
        // filled from several coroutines at once
        val htmlFiles = Collections.synchronizedList(mutableListOf<File>())
        // The comparator reverses lastModified, so the most recently written log comes first and
        // gets order 0.
        val lastTen = files.sortedWith(LastModifiedComparator())
        Log.d("LogFileGenerator", "files count: $count")

        // files are spread round-robin over four queues that are converted in parallel
        val queues = listOf(mutableListOf<FileToHtml>(), mutableListOf<FileToHtml>(),
                               mutableListOf<FileToHtml>(), mutableListOf<FileToHtml>())
        var order = 0
        var i = 0
        for (file in lastTen) {
          val df = FileToHtml(file, order)
            queues[i].add(df)
            // i cycles 0,1,2,3,0. With six files, queue 0 gets orders 0 and 4, queue 1 gets orders
            // 1 and 5, and queues 2 and 3 get one file each.
            if (i==3) i=0 else i++
            order ++
        }
        // Each async has its own scope and Job, so the four conversions are not children of this
        // launch. awaitAll still waits for all of them, and if one fails it rethrows that failure,
        // so the zip and callback are skipped.
        CoroutineScope(Job()).launch {
           val job1 =  CoroutineScope(Job()).async {
                htmlFiles.addAll(buildHtmlFiles(queues[0], htmlContent))
            }
            val job2 =  CoroutineScope(Job()).async {
                htmlFiles.addAll(buildHtmlFiles(queues[1], htmlContent))
            }
            val job3 =  CoroutineScope(Job()).async {
                htmlFiles.addAll(
                    buildHtmlFiles(
                        queues[2],
                        htmlContent
                    )
                )
            }
            val job4 =  CoroutineScope(Job()).async {
            htmlFiles.addAll(buildHtmlFiles(queues[3], htmlContent))
            }
            val deferredList = listOf(job1, job2, job3, job4)
            // htmlFiles is filled in the order the queues finish, not in file order. Only the file
            // names carry the order.
            deferredList.awaitAll()
            Log.d("LogFileGenerator", "htmlFiles count: ${htmlFiles.size}")
            val zipFile = buildZipFile(htmlFiles)
            val globalEnd = Date()
            val globalDiff = globalEnd.time - startTimeZip.time
            Log.d("LogFileGenerator", "all zip end at: $globalEnd duration is: ${globalDiff}ms")
            resultCallback(zipFile)

        }

    }






    inner class LastModifiedComparator: Comparator<File> {
        override fun compare(o1: File?, o2: File?): Int {
            // The arguments are swapped so that later timestamps sort first. A null file compares
            // lowest and ends up last.
            return compareValues(o2?.lastModified(), o1?.lastModified())
        }
    }

    /**
     * Loads log_template.html from the app assets. Its $CONTENT marker is replaced for each log
     * file in buildHtml.
     */
    private fun readHtmlTemplate(): String {
        val templateStream = localDs.assetManager.open("log_template.html")
        val size = templateStream.available()
        val buffer = ByteArray(size)
        templateStream.read(buffer)
        templateStream.close()
        return String(buffer, Charsets.UTF_8)
    }

    private fun listLogFiles(directory: String): List<File> {
        val files = File(directory).listFiles() ?: return listOf()
        // Keeps only names that contain the logger's prefix and end in txt. If the directory
        // cannot be listed, the result is an empty list and no HTML files are built.
        return files.filter { it.name.contains(AppLogger2.getFilePrefix()) && it.name.endsWith("txt") }
    }

    private fun buildHtmlFiles(files: List<FileToHtml>, htmlContent: String): List<File> {
        val htmlFiles: MutableList<File> = mutableListOf()
        for (file in files) {
            val start = Date()
            Log.d("LogFileGenerator", "log to html start at: $start")
            val html = buildHtml(htmlContent, file)
            val order = file.index
            // Order 0 gives <prefix>.html and order 3 gives <prefix>.3.html. Orders are unique
            // within a run, so the parallel queues never write the same path.
            val htmlFix = if (order==0) "" else ".${order}"
            val htmlFile = writeTextFile(html, "${localDs.directory.absolutePath}/${AppLogger2.getFilePrefix()}${htmlFix}.html")
            htmlFiles.add(htmlFile)
            val end = Date()
            val diff = end.time - start.time
            Log.d("LogFileGenerator", "log to html end at: $end duration is: ${diff}ms")
        }
        return htmlFiles

    }



    private fun readNonEmptyLines(file: File): List<String> {
        val logFileStream = FileInputStream(file)
        val logLines = ByteArray(logFileStream.available())
        logFileStream.read(logLines)
        logFileStream.close()
        // Empty lines are dropped here because buildHtml calls first() on every line, and first()
        // throws on an empty string.
        return String(logLines, Charsets.UTF_8).lines().filter { it.isNotEmpty() }
    }

    /**
     * The third character holds the level letter. Lines shorter than three characters, or with any
     * other letter there, count as info.
     */
    private fun getLogLevel(log: String) = when (log.getOrNull(2)) {
        'I' -> "info"
        'W' -> "warn"
        'E' -> "error"
        'D' -> "debug"
        else -> "info"
    }
    
    /**
     * The second character holds the process state. Any other character, or a line too short to
     * have one, counts as active.
     */
    private fun getProcessState(log: String) = when(log.getOrNull(1)) {
        'I' -> "inactive"
        'B' -> "bg"
        else -> "active"
    }

    private fun buildHtml(logToHtmlBuilder: String, fileToHtml: FileToHtml): String {
        val stringBuilder = StringBuilder()
        val logLines = readNonEmptyLines(fileToHtml.file)
        var previousLogLevelClass = "info"
        var previousProcessState = "active"
        for (line in logLines) {
            val processState = getProcessState(line)
            val logLevel = getLogLevel(line)
            // A line starting with # sets the level and state classes that the following plain
            // lines reuse until the next header. For example, a header "#BW" makes the next plain
            // lines use bg and warn. Lines before the first header use info and active.
            val isHeader = line.first() == '#'
            if (isHeader) {
                previousLogLevelClass = logLevel
                previousProcessState = processState
            }
            // Escaping happens before drop(9) below, so the nine dropped characters are counted on
            // the escaped text.
            val lineFormatted = line.replace("<","&lt;").replace(">","&gt;")
            if (isHeader) {
                // Headers lose their first nine characters and are wrapped in pre. The first cell
                // carries both the level and state classes, the second only the level.
                val line = if (isHeader) "<pre>${lineFormatted.drop(9)}</pre>" else lineFormatted.drop(0)
                stringBuilder.append("<tr><td class=\"${logLevel} ${processState}\"></td><td class=\"${logLevel}\">$line</td></tr>")
            } else {
                // Plain lines longer than 500 characters are wrapped in a div. The row uses the
                // classes remembered from the last header, not this line's own letters.
                val line = if (lineFormatted.length > 500) "<div>$lineFormatted</div>" else lineFormatted
                val htmlTr = "<tr>\n<td class=\"$previousProcessState\"></td> <td class=\"$previousLogLevelClass\">$line</td>\n</tr>"
                stringBuilder.append(htmlTr)
            }
        }
        // Every $CONTENT in the template gets the same concatenated rows. The shared template
        // string itself is not changed.
        return logToHtmlBuilder.replace("\$CONTENT", stringBuilder.toString())
    }

    private fun buildZipFile(htmlFiles: List<File>): File {
        // The archive always goes to Log.zip in the data source directory. Its entries are taken
        // in whatever order htmlFiles was filled.
        val zipFile = "${localDs.directory.absolutePath}/Log.zip"
        val paths = htmlFiles.map { it.path }
        ZipArchiver.zip(zipFile, paths)
        val file2 = File(zipFile)
        return file2
    }


}
