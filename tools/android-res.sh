#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put every
# AAR into target/aar-files.
#  - unpacks each AAR to target/aar/<name>/
#  - unzips its classes.jar (and libs/*.jar) into target/classes, so javac/kotlinc/surefire see them
#  - runs Debian's aapt once over app res + every AAR's res, producing
#      target/generated-sources/r/<pkg>/R.java  for the app package and every AAR package (--extra-packages)
#      target/resources.ap_                      binary resources for Robolectric (android_resource_apk)
set -euo pipefail
BASE=$1          # project basedir
TARGET=$2        # project.build.directory
FRAMEWORK=$3     # framework-res.apk (API 29, from Debian's android-framework-res)
EXTRA_R=${4:-}   # optional, colon-separated: more packages to get an R class (e.g. code that imports some.other.R)

MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_RES="$BASE/src/main/res"
AARS="$TARGET/aar-files"
OUT="$TARGET/aar"
CLASSES="$TARGET/classes"
GEN="$TARGET/generated-sources/r"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }


# Rewrites resource syntax that AAPT2 accepts and Debian's aapt (v1) rejects, in place:
#   values: <id name="x"/>                                -> <item type="id" name="x"/>
#   values: <attr format="dimension" name="android:foo"/> -> <attr name="android:foo"/> (framework attr formats can't be redeclared)
#   values: <dimen name="x">30%</dimen>                    -> <item name="x" type="dimen" format="fraction">30%</item>
#   values: <attr name="android:lStar"/> in a styleable is dropped (API 31 attr); R.java gets an alias, see below
#   res/*-v30 ... res/*-v99 directories are dropped (newer than the API 29 framework we link against)
#   <macro> definitions (AAPT2 only) are inlined at each @macro/ reference
#   other XML: "@id/x" -> "@+id/x" (aapt v1 wants an id declared before a forward reference to it)
normalize_res() {
  local res=$1
  # directories for API 30 and up (e.g. values-v31 with @android:color/system_*) can't link against API 29 framework-res
  find "$res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])$' -exec rm -rf {} +
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
    s{\s*<attr\s+name="android:lStar"\s*/>}{}g;
    s{<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;'
  find "$res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
  # <macro name="x">value</macro> (AAPT2 only, material >= 1.10): inline every @macro/x, drop the macros
  if grep -rqs '<macro' "$res"; then
    find "$res" -name '*.xml' -print0 | xargs -0 perl -0777 -i -e '
      my %m; my %text;
      for my $f (@ARGV) { local $/; open my $h, "<", $f or die; $text{$f} = <$h>; close $h;
        while ($text{$f} =~ m{<macro\s+name="([^"]+)"\s*>\s*(.*?)\s*</macro>}gs) { $m{$1} = $2 } }
      for (1..5) { for my $k (keys %m) { $m{$k} =~ s{\@macro/([\w.]+)}{exists $m{$1} ? $m{$1} : "\@macro/$1"}ge } }
      for my $f (@ARGV) { my $t = $text{$f}; my $o = $t;
        $t =~ s{[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>\s*\n?}{}gs;
        $t =~ s{\@macro/([\w.]+)}{exists $m{$1} ? $m{$1} : die "unknown macro $1 in $f\n"}ge;
        if ($t ne $o) { open my $h, ">", $f or die; print $h $t; close $h } }' 
  fi
}

mkdir -p "$OUT" "$CLASSES"
res_args=()
pkgs=()
shopt -s nullglob
for aar in "$AARS"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$OUT/$name"
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -d "$dir/res" ] && normalize_res "$dir/res"
    touch "$dir/.unpacked"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$CLASSES"
  done
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  # an R class for every library package, even one without resources of its own
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

rm -rf "$GEN"; mkdir -p "$GEN"
[ -n "$EXTRA_R" ] && pkgs+=(${EXTRA_R//:/ })
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
app_res=()
if [ -d "$APP_RES" ]; then
  rm -rf "$TARGET/res-app"; cp -r "$APP_RES" "$TARGET/res-app"; normalize_res "$TARGET/res-app"
  app_res=(-S "$TARGET/res-app")
fi
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

aapt package -f -m \
  -J "$GEN" \
  -M "$MANIFEST" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  --auto-add-overlay \
  --extra-packages "$extra" \
  -I "$FRAMEWORK" \
  -F "$TARGET/resources.ap_"
# androidx.core >= 1.7 reads R.styleable.ColorStateListItem_android_lStar: alias every <styleable>_android_lStar
# to <styleable>_lStar (the app-namespace twin that core declares beside it)
find "$GEN" -name R.java -print0 | xargs -0 -r perl -pi -e \
  's{^(\s*public static (?:final )?int )(\w+?)_lStar(\s*=\s*)(\w+);}{$1$2_lStar$3$4; $1$2_android_lStar$3$4;}'
# the resource holders under src/main/java (res.ViewIds, app.LayoutIds, ...) extend these kinds, so they are not final
find "$GEN" -name R.java -print0 | xargs -0 -r perl -pi -e 's{public static final class }{public static class }'
echo "aapt: $(find "$GEN" -name R.java | wc -l) R classes, resources.ap_ $(stat -c %s "$TARGET/resources.ap_") bytes"
