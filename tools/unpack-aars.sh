#!/bin/bash
# Unpacks the AARs copied to $1/aars: all classes.jar files merged into $1/android-libs.jar,
# each res/ folder to $1/res/<aar>, and the packages that need an R class listed in $1/packages.txt.
set -e
out=$1
rm -rf "$out/classes" "$out/res" "$out/packages.txt"
mkdir -p "$out/classes" "$out/res"
for aar in "$out"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    tmp="$out/tmp/$name"
    rm -rf "$tmp"; mkdir -p "$tmp"
    unzip -q -o "$aar" -d "$tmp"
    [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -d "$out/classes" -x 'META-INF/MANIFEST.MF'
    for jar in "$tmp"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/MANIFEST.MF'; done
    if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
        cp -r "$tmp/res" "$out/res/$name"
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1 >> "$out/packages.txt"
    fi
done
rm -rf "$out/tmp"
(cd "$out/classes" && jar cf "$out/android-libs.jar" .)
