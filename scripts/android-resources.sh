#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): unpacks the AARs that Maven copied to
# target/aars, compiles their res/ and the app's src/main/res with aapt2, and links one resource
# table (target/resources.ap_) with com.R and each library's R class.
# Usage: android-resources.sh <basedir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1; target=$2; framework=$3
aars=$target/aars; unpacked=$target/aar; compiled=$target/res-compiled; gen=$target/generated-sources/r
mkdir -p "$unpacked" "$compiled" "$target/classes" "$target/test-classes"

packages=()
overlays=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # Test-only libraries go on the test class path alone.
    case "$name" in androidx.test.*) dest=$target/test-classes;; *) dest=$target/classes;; esac
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$dest" 2>&1 | grep -v "caution: excluded" || true; }
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      aapt2 compile --dir "$dir/res" -o "$compiled/$name.zip"
    fi
    touch "$dir/.done"
  fi
  case "$name" in androidx.test.*) continue;; esac
  [ -f "$compiled/$name.zip" ] && overlays+=(-R "$compiled/$name.zip")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx.cardview keeps its hand-kept R class in src/main/java.
  if [ -s "$dir/R.txt" ] && [ "$pkg" != "androidx.cardview" ]; then packages+=("$pkg"); fi
done

rm -f "$compiled/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$compiled/app.zip"

# aapt2 and Android's package parser need a dotted package: link a copy of the manifest that
# carries the application id, while the R class stays com.R.
appid=$(sed -n 's/.*APPLICATION_ID = "\([^"]*\)".*/\1/p' "$base/src/main/java/com/BuildConfig.java")
sed "s/package=\"com\"/package=\"$appid\"/" "$base/src/main/AndroidManifest.xml" > "$target/AndroidManifest.xml"

# Fixed ids of the two hand-kept R classes (src/main/stable-ids.txt, "type/name = id").
sed "s/^/$appid:/" "$base/src/main/stable-ids.txt" > "$target/stable-ids.txt"

rm -rf "$gen"; mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" --manifest "$target/AndroidManifest.xml" \
  --custom-package com --java "$gen" --extra-packages "$extra" \
  --auto-add-overlay "${overlays[@]}" -R "$compiled/app.zip" \
  --stable-ids "$target/stable-ids.txt" \
  -o "$target/resources.ap_"
