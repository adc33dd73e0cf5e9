#!/bin/bash
# Run by the build (generate-sources): unpacks the AARs' classes onto the class path, links the app's and the
# libraries' resources with Debian's aapt into R.java and target/resources.ap_, writes Robolectric's
# test_config.properties, and makes the TLS key store of the backend replacement (stubs/server).
set -euo pipefail
cd "$1"
base=$(pwd)
t=${2:-$base/target}
hosts=${3:-stubs/hosts}
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw is missing: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # $1 = folder of .aar files, $2 = class output folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aars-unpacked/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    fi
    mkdir -p "$2"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
  done
  return 0
}
unpack "$t/aars" "$t/classes"
unpack "$t/test-aars" "$t/test-classes"

res=(-S src/main/res)
pkgs=()
for aar in $t/aars/*.aar; do
  d=$t/aars-unpacked/$(basename "$aar" .aar)
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # androidx.cardview's R is the project's own src/main/java/androidx/cardview/R.java
  [ -n "$p" ] && [ "$p" != androidx.cardview ] && pkgs+=("$p")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$fw" "${res[@]}" "${assets[@]}" \
  -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$t/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.branelix.studentneet
PROPS

ks=$t/stub-tls/backend.p12
if [ ! -f "$ks" ]; then
  mkdir -p "$t/stub-tls"
  san=$(grep -v '^#' "$hosts" | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend-stand-in \
    -ext "SAN=${san}ip:127.0.0.1" -keystore "$ks" -storetype PKCS12 -storepass changeit -keypass changeit >/dev/null
fi
