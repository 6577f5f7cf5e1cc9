#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (classes into target/classes, androidx.test's
# into target/test-classes), links their resources with src/main/res through Debian's aapt (R for
# the app and for each AAR's package, resources into target/res.apk) and points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
packages=()
for aar in aar/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  classes=classes; [[ $aar == *monitor* ]] && classes=test-classes
  mkdir -p $classes && unzip -qo "$dir/classes.jar" -d $classes -x 'META-INF/*'
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
echo "android_resource_apk=$PWD/res.apk" > test-classes/com/android/tools/test_config.properties
