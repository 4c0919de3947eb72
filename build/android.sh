#!/bin/sh
# Unpacks the AAR dependencies (their classes beside the compiled ones, their res for aapt), then
# compiles src/main/res with aapt into R.java and the resource package (with src/main/assets) that
# Robolectric loads.
set -e
t=target
mkdir -p $t/aars $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=""
unpack() { # the AARs that Maven copied into $t/$1, their classes into $t/$2
  for f in $t/$1/*.aar; do
    [ -f "$f" ] || continue
    d=$t/aars/$(basename "$f" .aar)
    if [ ! -d "$d" ]; then mkdir -p "$d"; (cd "$d" && unzip -qo "../../../$f"); fi
    # exit code 11: a jar that holds nothing but META-INF (support-v4 is only a set of dependencies)
    if [ -f "$d/classes.jar" ]; then (cd $t/$2 && unzip -qn "../../$d/classes.jar" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]); fi
    if [ -d "$d/res" ] && [ "$2" = classes ]; then res="$res -S $d/res"; fi
    # and their assets (materialdatetimepicker's font), packed as an APK packs them
    if [ -n "$(ls -A "$d/assets" 2>/dev/null)" ] && [ "$2" = classes ]; then res="$res -A $d/assets"; fi
  done
}
unpack aar-files classes
unpack test-aar-files test-classes
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aars/*/AndroidManifest.xml | sort -u | tr '\n' ':')
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "${packages%:}:io.galvafen.library" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$t/resources.ap_
android_custom_package=com.echolac.app
P
