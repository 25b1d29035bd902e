#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/, puts their classes on the class path (target/classes, and
# target/test-classes for test-scope ones) and makes R plus target/resources.ap_ with one aapt call.
set -euo pipefail
T=target
unpack() { # $1 = folder of .aar files, $2 = class output
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aars/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      (cd "$dir" && jar xf "../../../$aar")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] || continue
      stamp="$2/.unpacked-$name-$(basename "$jar")"
      [ -e "$stamp" ] && continue
      (cd "$2" && unzip -qo "$OLDPWD/$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class')
      touch "$stamp"
    done
  done
}
unpack $T/aar-files $T/classes
unpack $T/test-aar-files $T/test-classes

res_args=() packages=()
for dir in $T/aars/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
[ -d stubs/res ] && res_args+=(-S stubs/res)
while read -r pkg; do [ -n "$pkg" ] && packages+=("$pkg"); done < <(cat stubs/res-packages.txt 2>/dev/null || true)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F $T/resources.ap_
# The first commit's copies of these library R classes are not built (pom excludes, which match aapt's copies
# too), so aapt's own R classes for them are compiled here.
mkdir -p $T/classes
javac -nowarn -d $T/classes $T/generated-sources/r/androidx/cardview/R.java $T/generated-sources/r/am/widget/smoothinputlayout/R.java
