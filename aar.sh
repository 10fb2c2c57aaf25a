#!/bin/sh
# Puts the classes of the AARs that copy-dependencies left in target/dependency on the class path,
# and makes R for the app and each library with Debian's aapt.
set -e
cd target
mkdir -p classes gen
res= packages=
for aar in dependency/*.aar; do
    dir=unpacked/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d classes; fi
    done
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -F hindibook.ap_ -J gen \
    --extra-packages "${packages#:}"
javac -nowarn -d classes $(find gen -name R.java)
