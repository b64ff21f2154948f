#!/usr/bin/env bash
# Makes the app's resources with Debian's aapt2 (Android 10): compiles each library's res/
# (from libs/target/aar) and src/main/res, links them against framework-res.apk with the
# manifest, assets and stable ids, writes asp.lockmail.R, an R class for each library (its own
# symbols from its R.txt with the final ids) and the test_config.properties Robolectric reads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/app/target
aars=$root/libs/target/aar
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
gen=$target/generated-sources/r
work=$target/aapt
mkdir -p "$gen" "$work/libs" "$work/app"

flats=()
for lib in "$aars"/*/; do
  name=$(basename "$lib")
  [ -d "$lib/res" ] || continue
  out=$work/libs/$name
  if [ ! -f "$out.done" ]; then
    rm -rf "$out"; mkdir -p "$out"
    # aapt2 of Android 10 knows no resource qualifier past v30
    find "$lib/res" -type f ! -path '*-v3[1-9]*' -print0 | xargs -0 -r aapt2 compile -o "$out"
    touch "$out.done"
  fi
  for f in "$out"/*.flat; do [ -e "$f" ] && flats+=(-R "$f"); done
done

rm -rf "$work/app"; mkdir -p "$work/app"
if [ -d "$root/src/main/res" ]; then
  find "$root/src/main/res" -type f -print0 | xargs -0 -r aapt2 compile -o "$work/app"
fi
for f in "$work"/app/*.flat; do [ -e "$f" ] && flats+=(-R "$f"); done

args=(-I "$framework" --manifest "$root/src/main/AndroidManifest.xml" --auto-add-overlay
      --java "$gen" --output-text-symbols "$target/R.txt" -o "$target/resources.ap_")
[ -f "$root/src/main/stable-ids.txt" ] && args+=(--stable-ids "$root/src/main/stable-ids.txt")
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
aapt2 link "${args[@]}" "${flats[@]}"

# An R class per library package, with the final ids of the symbols its R.txt names.
declare -A seen
for lib in "$aars"/*/; do
  [ -s "$lib/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -z "${seen[$pkg]:-}" ] || continue
  seen[$pkg]=1
  dir=$gen/${pkg//.//}; mkdir -p "$dir"
  awk -v pkg="$pkg" '
    FNR == NR { key = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[key] = v; next }
    { key = $2 " " $3
      if (!(key in val) || (key in done)) next
      done[key] = 1
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static " ($1 == "int[]" ? "int[] " : "int ") $3 " = " val[key] ";\n" }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
      print "}" }' "$target/R.txt" "$lib/R.txt" > "$dir/R.java"
done

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=asp.lockmail
PROPS
