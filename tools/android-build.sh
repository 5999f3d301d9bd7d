#!/bin/bash
# Build step run by Maven (generate-sources): puts the support library AARs' classes on the class path,
# makes R and the resource apk with Debian's aapt, writes Robolectric's test_config.properties and the
# stand-in server's key store.
set -euo pipefail
BASE="$1"; TARGET="$2"
AARS="$TARGET/aars"; WORK="$TARGET/aar-unpacked"
mkdir -p "$WORK" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/generated-sources/r"
RES_ARGS=(); PACKAGES=()
for scope_dir in "$AARS"/*; do
  [ -d "$scope_dir" ] || continue
  scope=$(basename "$scope_dir")
  dest="$TARGET/classes"; [ "$scope" = test ] && dest="$TARGET/test-classes"
  for aar in "$scope_dir"/*.aar; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar); out="$WORK/$name"
    if [ ! -d "$out" ]; then
      mkdir -p "$out"; unzip -q -o "$aar" -d "$out"
    fi
    for jar in "$out/classes.jar" "$out"/libs/*.jar; do
      [ -f "$jar" ] || continue
      if unzip -Z1 "$jar" | grep -v '^META-INF' >/dev/null; then
        unzip -q -o "$jar" -x 'META-INF/*' -d "$dest" >/dev/null 2>&1
      fi
    done
    if [ "$scope" != test ] && [ -d "$out/res" ]; then RES_ARGS+=(-S "$out/res"); fi
    if [ "$scope" != test ] && [ -s "$out/R.txt" ]; then
      PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
    fi
  done
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$TARGET/generated-sources/r" \
  --extra-packages "$EXTRA" -F "$TARGET/resources.ap_"
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.pelnemex.sdk
PROPS
KS="$TARGET/stub-server.p12"
if [ ! -f "$KS" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -dname CN=api.example \
    -ext SAN=dns:api.example,dns:sdk-api.example,dns:api.service.example,dns:portal.example \
    -validity 3650 -keystore "$KS" -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
