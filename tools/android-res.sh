#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into target/aars (main) and
# target/test-aars (test only) into things Maven and Robolectric can use:
#  - classes.jar (+ libs/*.jar) of each AAR -> target/classes (resp. target/test-classes)
#  - R.java for the app package and every library package that has res/ -> target/generated-sources/r
#  - a binary resource apk + test_config.properties for Robolectric
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T=${2:-$BASE/target}
AAPT=${AAPT:-aapt}
FW_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_RES="$BASE/src/main/res"
APP_ASSETS="$BASE/src/main/assets"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW_RES" ] || { echo "$FW_RES missing: apt-get install android-framework-res" >&2; exit 1; }

pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

unpack_classes() { # $1 = dir of copied *.aar, $2 = class output dir
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    aar="${f%.aar}/"
    rm -rf "$aar"; unzip -qo "$f" -d "$aar"
    for j in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qqo "$j" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ] # 11: jar held only META-INF
    done
  done
  return 0
}
unpack_classes "$T/aars" "$T/classes"
unpack_classes "$T/test-aars" "$T/test-classes"

APP_PKG=$(pkg_of "$MANIFEST")
RES_ARGS=(-S "$APP_RES")
EXTRA=()
for aar in "$T"/aars/*/; do
  [ -d "${aar}res" ] && [ -n "$(find "${aar}res" -type f -print -quit)" ] || continue
  RES_ARGS+=(-S "${aar}res")
  p=$(pkg_of "${aar}AndroidManifest.xml")
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && EXTRA+=("$p")
done
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)

GEN="$T/generated-sources/r"
APK="$T/android/resources.ap_"
rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"
ASSET_ARGS=(); [ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS")  # assets go into the apk

"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" -I "$FW_RES" \
  -J "$GEN" ${EXTRA_PKGS:+--extra-packages "$EXTRA_PKGS"} -F "$APK"

# Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys
CFG="$T/test-classes/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_resource_apk=$APK
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PKG
PROPS
