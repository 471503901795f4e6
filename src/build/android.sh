#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
# unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes on the
# class paths, compiles and links the app's and the libraries' resources into one resource apk
# with aapt2 (ids of the checked-in R.java kept), writes the libraries' R classes and
# Robolectric's test_config.properties.
# Usage: android.sh <project dir> <target dir> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 framework=$3
pkg=com.braritix.ai_document
aar=$target/aar out=$target/android gen=$target/generated-sources/aapt
mkdir -p "$aar/x" "$aar/flat" "$out" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

unpack() { # <aar> <classes dir>
  local dir=$aar/x/$(basename "$1" .aar)
  [ -d "$dir" ] || unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2"
  done
  return 0
}

packages=() flats=()
for f in "$aar"/main/*.aar; do
  name=$(basename "$f" .aar) dir=$aar/x/$name
  unpack "$f" "$target/classes"
  if [ -d "$dir/res" ]; then
    # API-31 resources name framework resources that the API-29 framework-res lacks
    rm -rf "$dir"/res/*-v3[0-9]*
    [ -f "$aar/flat/$name.zip" ] || aapt2 compile --dir "$dir/res" -o "$aar/flat/$name.zip"
    flats+=(-R "$aar/flat/$name.zip")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for f in "$aar"/test/*.aar; do
  [ -f "$aar/main/$(basename "$f")" ] || unpack "$f" "$target/test-classes"
done

rm -f "$aar/flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$aar/flat/app.zip"

# The checked-in R.java fixes the app's ids: one stable-id line per resource it names.
awk -v pkg="$pkg" '
  /static final class/ { type = $5 }
  /public static int / { split($4, kv, /[=;]/); name = kv[1]
                         if (type == "style") gsub(/_/, ".", name)
                         print pkg ":" type "/" name " = " kv[2] }' \
  "$base/src/main/java/${pkg//.//}/R.java" > "$out/stable-ids.txt"

extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$out/app.ap_" -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${flats[@]}" -R "$aar/flat/app.zip" \
  --stable-ids "$out/stable-ids.txt" --emit-ids "$out/ids.txt" \
  --java "$gen" --extra-packages "$extra"
rm -f "$gen/${pkg//.//}/R.java"

# Every app resource that R.java names must have kept its id.
moved=$(awk 'NR == FNR { id[$1] = $3; next } ($1 in id) && id[$1] != $3' "$out/stable-ids.txt" "$out/ids.txt")
if [ -n "$moved" ]; then
  echo "android.sh: these resources got other ids than R.java gives them:" >&2
  echo "$moved" >&2
  exit 1
fi

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/app.ap_
android_custom_package=$pkg
PROPS
