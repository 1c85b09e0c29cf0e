#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies, puts their classes on the
# class paths, compiles the resources with Debian's aapt into R.java and resources.ap_, writes
# Robolectric's test_config.properties and makes the ERP stand-in's self-signed certificate.
set -eu
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/erp

res_args=() packages=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aars/$name
  if [ ! -d "$dir" ]; then mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"; fi
  dest=$T/classes
  case "$name" in androidx.test.*|org.robolectric.*) dest=$T/test-classes;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # status 11: the jar has no META-INF to leave out
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -x 'META-INF/*' -d "$dest" 2>/dev/null || [ $? -eq 11 ]; fi
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'prius.com.sipl' | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
# the checked-in src/main/java/prius/com/sipl/Manifest.java already holds the permission constant
rm -f $T/generated-sources/r/prius/com/sipl/Manifest.java

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=prius.com.sipl
PROPS

if [ ! -f $T/erp/truststore.p12 ]; then
  keytool -genkeypair -alias erp -keyalg RSA -keysize 2048 -validity 3650 -dname CN=erp.example \
    -ext SAN=dns:erp.example -keystore $T/erp/erp.p12 -storetype PKCS12 \
    -storepass changeit -keypass changeit 2>/dev/null
  keytool -exportcert -alias erp -keystore $T/erp/erp.p12 -storepass changeit -file $T/erp/erp.cer 2>/dev/null
  keytool -importcert -noprompt -alias erp -file $T/erp/erp.cer -keystore $T/erp/truststore.p12 \
    -storetype PKCS12 -storepass changeit 2>/dev/null
fi
