# Unpacks the AARs and the page indicator's apklib that copy-dependencies left in target/android-deps,
# puts their classes in target/classes and makes R and target/resources.ap_ with Debian's aapt.
set -e
cd target
rm -rf android-libs indicator-src generated-sources/r
mkdir -p android-libs classes indicator-src/com/viewpagerindicator generated-sources/r
res=() packages=()
for f in android-deps/*; do
    d=android-libs/$(basename "$f")
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -f "$d/AndroidManifest.xml" ] && packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
cp android-libs/*viewpagerindicator*/src/com/viewpagerindicator/{CirclePageIndicator,PageIndicator}.java indicator-src/com/viewpagerindicator/
aapt package -f -m --auto-add-overlay --non-constant-id -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" -A ../src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F resources.ap_
