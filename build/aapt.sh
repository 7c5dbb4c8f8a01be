#!/usr/bin/env bash
# Makes R.java for the app and for each AAR with resources, and the resources file Robolectric loads.
# Usage: build/aapt.sh <target dir> [<classes dir>]
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
classes=${2:-$target/classes}
# unpack each AAR once; its classes and libs go into the classes folder
for f in "$target"/aar-files/*.aar; do
  d="$target/aars/$(basename "$f" .aar)"
  [ -d "$d" ] && continue
  mkdir -p "$d" "$classes"
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$classes" -x 'META-INF/*'
  done
done
args=(-S src/main/res)
packages=()
for aar in "$target"/aars/*/; do
  [ -d "$aar/res" ] && args+=(-S "$aar/res")
  [ -f "$aar/R.txt" ] && [ -s "$aar/R.txt" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
# where Robolectric finds the manifest and the resources
config="$target/generated-test-resources/com/android/tools"
mkdir -p "$config"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=net.pelrorex\n' \
  "$PWD/src/main/AndroidManifest.xml" "$(cd "$target" && pwd)/resources.ap_" > "$config/test_config.properties"
# net/pelrorex/Manifest.java belongs to the sources; keep aapt's copy out of the build.
rm -f "$target/generated-sources/r/net/pelrorex/Manifest.java"
