#!/bin/bash
# aapt.sh MAIN_DIR AARS_DIR... -- OUT_DIR
# Compiles src/main/res + every library's res/ with Debian's aapt (v1, Android 10) against the
# API-29 framework-res, writes R.java (app package + every library package that has an R.txt),
# resources.ap_, and Robolectric's com/android/tools/test_config.properties.
set -euo pipefail
main=$1; shift
aardirs=(); while [ "$1" != "--" ]; do aardirs+=("$1"); shift; done; shift
out=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f $FRAMEWORK ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
gen=$out/generated-sources/r; ids=$out/aapt/ids-res; cfg=$out/generated-test-resources/com/android/tools
rm -rf "$gen" "$out/aapt"; mkdir -p "$gen" "$ids/values" "$cfg"
S=(-S "$main/res"); pkgs=()
for ad in "${aardirs[@]}"; do
  for d in "$ad"/*/; do
    [ -d "$d/res" ] && S+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      pkgs+=("$p")
    fi
  done
done
# aapt1 rejects a reference @id/x that comes before the @+id/x defining it (aapt2 accepts it):
# declare every @+id of the app and the libraries up front.
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$main/res" "${aardirs[@]}" 2>/dev/null | sed 's|@+id/||' | sort -u | sed 's|.*|  <item type="id" name="&"/>|'
  echo '</resources>'; } > "$ids/values/aapt1_ids.xml"
S+=(-S "$ids")
extra=$( (printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.zensalio.app'; echo com.mirorix.malus.core) | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -I $FRAMEWORK "${S[@]}" -A "$main/assets" \
  -J "$gen" --extra-packages "$extra" -F "$out/aapt/resources.ap_"
cat > "$cfg/test_config.properties" <<P
android_merged_manifest=$(realpath "$main/AndroidManifest.xml")
android_resource_apk=$(realpath "$out/aapt/resources.ap_")
android_custom_package=com.zensalio.app
P
echo "aapt: $(find "$gen" -name R.java | wc -l) R.java files, $(stat -c %s "$out/aapt/resources.ap_") bytes resources.ap_"
