#!/bin/bash
# Makes R with Debian's aapt2: compiles the res/ of each unpacked AAR and the app's own res/, links them
# against the framework into $2/app.apk (read by Robolectric) and writes R.java for the app's package
# and for each library package to $2/generated-sources/r. Usage: link-res.sh <libs target> <app target> <project root>
set -e
libs=$1; out=$2; root=$3
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/compiled" "$out/generated-sources/r"
mkdir -p "$out/compiled" "$out/generated-sources/r" "$out/test-config/com/android/tools"
args=()
for dir in "$libs"/res/*; do
    name=$(basename "$dir")
    aapt2 compile --dir "$dir" -o "$out/compiled/$name.zip"
    args+=(-R "$out/compiled/$name.zip")
done
aapt2 compile --dir "$root/src/main/res" -o "$out/compiled/app.zip"
stable=(); [ -f "$root/src/main/stable-ids.txt" ] && stable=(--stable-ids "$root/src/main/stable-ids.txt")
aapt2 link "${stable[@]}" -o "$out/app.apk" -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
    --java "$out/generated-sources/r" --auto-add-overlay \
    --extra-packages "$(paste -sd: "$libs/packages.txt")" "${args[@]}" "$out/compiled/app.zip"
mkdir -p "$root/src/main/assets"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/app.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
PROPS
