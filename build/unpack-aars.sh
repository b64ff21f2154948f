#!/usr/bin/env bash
# Unpacks each AAR in $1/aars: classes.jar (and libs/*.jar) into $1/classes, the rest
# (res/, R.txt, AndroidManifest.xml) into $1/aar/<name>/ for aapt2.
set -euo pipefail
target=$1
mkdir -p "$target/classes" "$target/aar"
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  out="$target/aar/$name"
  [ -f "$out/.done" ] && continue
  rm -rf "$out"; mkdir -p "$out"
  unzip -q -o "$aar" -d "$out"
  for jar in "$out"/classes.jar "$out"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF'
  done
  rm -f "$out"/classes.jar
  touch "$out/.done"
done
