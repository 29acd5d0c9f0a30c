#!/usr/bin/env bash
# Run by the build in target/: unpacks the AARs copied to aar/ (main) and test-aar/ (all) into
# classes/ or test-classes/, and links the resources with aapt into R and app.ap_.
set -e
mkdir -p classes test-classes generated-sources/r
res=() pkgs=()
for f in test-aar/*.aar; do
    n=$(basename "$f" .aar) d=test-aar/$n into=test-classes
    [ -e aar/$n.aar ] && d=aar/$n into=classes
    rm -rf "$d" && unzip -qo "$f" -d "$d"
    [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $into
    [ $into = classes ] || continue
    [ ! -d "$d/res" ] || res+=(-S "target/$d/res")
    pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2))
done
cd ..
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J target/generated-sources/r -F target/app.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
