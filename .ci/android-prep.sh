#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies (classes into target/classes,
# res/ to aapt), makes R with Debian's aapt, packs the resources Robolectric loads, and writes the run
# settings that point the app's host names at the stand-in server (hosts file, trust store).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(-S "$base/src/main/res")
pkgs=com.tencent.qcloud.tim.uikit
for aar in "$t"/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -oq "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -oq "$d/classes.jar" -d "$t/classes"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --extra-packages "$pkgs" -M "$base/AndroidManifest.xml" "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/app.ap_"
{
  echo "android_resource_apk=$t/app.ap_"
  [ -d "$base/src/main/assets" ] && echo "android_merged_assets=$base/src/main/assets"
  true
} > "$t/test-classes/com/android/tools/test_config.properties"
echo "127.0.0.1 localhost service.jobs.example mobile.jobs.example pic.jobs.example mobile.example demo-vod.cn-shanghai.aliyuncs.com" > "$t/hosts"
if [ ! -f "$t/stub.p12" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
    -ext SAN=dns:service.jobs.example,dns:mobile.example,dns:demo-vod.cn-shanghai.aliyuncs.com \
    -storetype PKCS12 -keystore "$t/stub.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -alias stub -keystore "$t/stub.p12" -storepass changeit -file "$t/stub.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias stub -file "$t/stub.crt" -storetype PKCS12 -keystore "$t/trust.p12" \
    -storepass changeit >/dev/null 2>&1
fi
