#!/bin/bash
# Opens the AARs that Maven copied into target/aar, puts their classes on the class path
# (target/classes), and links the app's and every library's resources in one aapt run: R for
# com.lansavex.quiet_for_gmail and each library package, and the resource APK Robolectric reads.
set -euo pipefail
target="$1"
framework="$2"
aars="$target/aar-unpacked"
rm -rf "$aars" "$target/generated-sources/r"
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
asset_args=(-A src/main/assets)
packages=()
for aar in $(ls "$target"/aar/*.aar | sort); do
  dir="$aars/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  # unzip exits 11 for a jar that holds nothing but META-INF (support-v4)
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res -S stubs/res "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lansavex.quiet_for_gmail
PROPS
