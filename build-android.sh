#!/usr/bin/env bash
# Unpacks the AAR dependencies into target/classes, builds the question bank asset from its SQL,
# runs aapt over the app's and the AARs' resources (R classes and resources.ap_), and writes
# Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
t="$base/target"
mkdir -p "$t/classes" "$t/aar-x" "$t/generated-sources/r" "$t/test-classes/com/android/tools" "$t/assets"
res=(-S "$base/src/main/res")
pkgs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes" -x 'META-INF/*' 2>/dev/null || true
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$t"/aar-test/*.aar; do  # test-only AARs (androidx.test) go on the test class path
  if [ ! -f "$t/aar/$(basename "$aar")" ]; then
    unzip -p "$aar" classes.jar > "$t/test.jar"
    unzip -qo "$t/test.jar" -d "$t/test-classes" -x 'META-INF/*' 2>/dev/null || true
  fi
done
cp -r "$base/src/main/assets/." "$t/assets/" 2>/dev/null || true
rm -f "$t/assets/libxutils.so"
sqlite3 "$t/assets/libxutils.so" < "$base/src/main/sql/libxutils.sql"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$t/assets" -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_custom_package=org.yy.hangong
CONF
