#!/usr/bin/env bash
# Android resources for the Maven build: unpacks the AARs that Maven copied to $1/aar/files,
# puts their classes.jar contents into the output folder $3 (so they are on the compile and test
# class paths),
# runs Debian's aapt over src/main/res and every AAR's res/ (R for the app, for each AAR package
# and for each package in build/r-packages.txt), and writes Robolectric's test_config.properties.
set -euo pipefail
out=$(readlink -f "$1"); testout=$2; classes=$3
top=$(cd "$(dirname "$0")/.." && pwd)
aar=$out/aar
mkdir -p "$aar/unpacked" "$out/generated-sources/r" "$testout/com/android/tools"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

stamp=$aar/.stamp
if [ ! -f "$stamp" ] || [ "$(ls "$aar/files")" != "$(cat "$stamp")" ]; then
  rm -rf "$aar/unpacked" "$aar/merged"; mkdir -p "$aar/unpacked" "$aar/merged"
  for f in "$aar"/files/*.aar; do
    n=$(basename "$f" .aar)
    mkdir -p "$aar/unpacked/$n" && (cd "$aar/unpacked/$n" && unzip -qo "$f")
    # the old aapt refuses format= on android: attributes inside declare-styleable (constraintlayout 2.x)
    # and reads ids only as <item type="id"> (newer AARs write <id name=.../>)
    for v in "$aar/unpacked/$n"/res/values*/values*.xml; do
      [ -f "$v" ] && sed -i -E -e 's#<attr format="[^"]*" name="(android:[A-Za-z_]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[A-Za-z_]+)" format="[^"]*"#<attr name="\1"#g' -e 's#<id name="#<item type="id" name="#g' "$v"
    done
    # and does not take forward references to ids (@id/ before the view that declares it)
    [ -d "$aar/unpacked/$n/res" ] && find "$aar/unpacked/$n/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    if [ -f "$aar/unpacked/$n/classes.jar" ]; then (cd "$aar/merged" && unzip -qo "$aar/unpacked/$n/classes.jar"); fi
    for j in "$aar/unpacked/$n"/libs/*.jar; do [ -f "$j" ] && (cd "$aar/merged" && unzip -qo "$j"); done
  done
  rm -rf "$aar/merged/META-INF"
  ls "$aar/files" > "$stamp"
fi
if [ ! -f "$classes/.aar-stamp" ] || [ "$stamp" -nt "$classes/.aar-stamp" ]; then
  mkdir -p "$classes" && cp -r "$aar/merged/." "$classes/" && touch "$classes/.aar-stamp"
fi
# Kotlin finds the top-level functions of the AARs (bundleOf, lifecycleScope ...) through their
# META-INF/*.kotlin_module files, which the merge above leaves out
for d in "$aar"/unpacked/*; do
  [ -f "$d/classes.jar" ] && (cd "$classes" && unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' 2>/dev/null || true)
done

res_args=(-S "$top/src/main/res")
pkgs=()
for d in "$aar"/unpacked/*; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
while read -r p; do [ -n "$p" ] && [ "${p:0:1}" != "#" ] && pkgs+=("$p"); done < "$top/build/r-packages.txt"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
assets=(); [ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$top/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" --extra-packages "$extra"

cat > "$testout/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=dorsazo.status.video.maker
PROPS
