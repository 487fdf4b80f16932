#!/usr/bin/env bash
# Resource step of the Maven build (called by exec-maven-plugin in generate-sources).
#
# Inputs: target/android/aars.txt and test-aars.txt, written by dependency:build-classpath (':'-separated
# .aar paths in Maven's classpath order: a library before the libraries it depends on).
#
# Unpacks every AAR into target/aar/<group path>/<artifact>/<version>/ (test-only ones into target/test-aar/;
# maven-dependency-plugin's unpack cannot: plexus-archiver has no 'aar' unarchiver), then compiles the app's
# res/ with every AAR's res/ against Debian's framework-res.apk (API 29), with Debian's aapt2 (package "aapt"),
# and produces:
#   target/generated-sources/r/<pkg>/R.java   R for the app (by aapt) and for every AAR package that has
#                                             resources (from the AAR's R.txt + the final R.txt)
#   target/android/resources.ap_              the resource APK (resources.arsc, compiled XML, manifest)
#   target/android/R.txt                      the final symbol table
#   target/android/aar-jars.txt, test-aar-jars.txt   the AARs' jars, unzipped onto the classpath by antrun
#   target/generated-test-resources/android/com/android/tools/test_config.properties
#                                             where Robolectric (binary resource mode) finds all of that
# A library R class that is checked in (src/main/java/<pkg>/R.java) is kept: its numbers are handed to aapt
# as fixed ids, and the build fails if the resource table disagrees with it.
set -euo pipefail

AAPT=aapt2
: "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
: "${BASEDIR:=$(pwd)}"
: "${TARGET:=$BASEDIR/target}"
: "${LOCAL_REPO:=$HOME/.m2/repository}"

MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
JAVA_SRC=$BASEDIR/src/main/java
OUT=$TARGET/android
GEN=$TARGET/generated-sources/r
CFG=$TARGET/generated-test-resources/android/com/android/tools

command -v "$AAPT" >/dev/null || { echo "ERROR: $AAPT not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "ERROR: $FRAMEWORK_RES not found: apt-get install -y android-framework-res" >&2; exit 1; }

# unpack_aar <file.aar> <dest root>: prints the directory it was unpacked to (skipped when up to date)
unpack_aar() {
  local rel=${1#"$LOCAL_REPO"/} dir
  dir=$2/$(dirname "$rel")
  if [ ! -f "$dir/.unpacked" ] || [ "$1" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$dir"; else (cd "$dir" && jar xf "$1"); fi
    touch "$dir/.unpacked"
  fi
  echo "$dir"
}

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }
list_jars() { (cd "$1" && find "$2" -maxdepth 2 \( -path "$2/classes.jar" -o -path "$2/libs/*.jar" \) -print); }

rm -rf "$GEN" "$OUT/compiled" "$OUT/fixed-ids"
mkdir -p "$OUT" "$GEN" "$CFG"
[ -d "$ASSETS" ] || { ASSETS=$OUT/assets; mkdir -p "$ASSETS"; }
APP_PACKAGE=$(manifest_package "$MANIFEST")

# ---- the AARs ----------------------------------------------------------------------------------------
lib_res=()                     # res dirs, highest priority first
lib_rtxt=()                    # "<package> <R.txt>" for every AAR with resources
: > "$OUT/aar-jars.txt"; : > "$OUT/test-aar-jars.txt"
IFS=: read -r -a aars < <(tr -d '\r\n' < "$OUT/aars.txt") || true
IFS=: read -r -a test_aars < <(tr -d '\r\n' < "$OUT/test-aars.txt") || true
declare -A runtime_aar=()
for aar in "${aars[@]}"; do runtime_aar[$aar]=1; done
for aar in "${test_aars[@]}"; do       # test scope lists every AAR: keep the test-only ones
  [ -n "$aar" ] && [ -z "${runtime_aar[$aar]:-}" ] || continue
  dir=$(unpack_aar "$aar" "$TARGET/test-aar")
  list_jars "$TARGET/test-aar" "${dir#"$TARGET/test-aar/"}" >> "$OUT/test-aar-jars.txt"
done
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  dir=$(unpack_aar "$aar" "$TARGET/aar")
  list_jars "$TARGET/aar" "${dir#"$TARGET/aar/"}" >> "$OUT/aar-jars.txt"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then lib_res+=("$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(manifest_package "$dir/AndroidManifest.xml")
    [ "$pkg" = "$APP_PACKAGE" ] || lib_rtxt+=("$pkg $dir/R.txt")
  fi
done
declare -A lib_packages=()
for e in "${lib_rtxt[@]}"; do lib_packages[${e%% *}]=1; done

# ---- fixed ids from checked-in library R classes --------------------------------------------------------
# "type name id" for every int field of a checked-in src/main/java/<library pkg>/R.java (styleables aside);
# R field names have '_' where a style name has '.', so the real names are looked up in the res dirs.
checked_in_r=()
for pkg in "${!lib_packages[@]}"; do
  [ ! -f "$JAVA_SRC/${pkg//.//}/R.java" ] || checked_in_r+=("$JAVA_SRC/${pkg//.//}/R.java")
done
fixed_ids=$OUT/fixed-ids.txt
: > "$fixed_ids"
if [ ${#checked_in_r[@]} -gt 0 ]; then
  find "$RES" "${lib_res[@]}" -path '*/values*' -name '*.xml' -exec grep -ho 'name="[^"]*\.[^"]*"' {} + |
    sed 's/name="\(.*\)"/\1/' | sort -u > "$OUT/dotted-names.txt"
  awk '
    FNR == NR { u = $0; gsub(/\./, "_", u); real[u] = $0; next }
    match($0, /static final class [A-Za-z_]+/) { t = substr($0, RSTART + 19, RLENGTH - 19); next }
    t != "styleable" && match($0, /final int [A-Za-z0-9_]+ = [0-9]+;/) {
      split(substr($0, RSTART, RLENGTH), w, /[ =;]+/)
      printf("%s %s 0x%08x\n", t, (w[3] in real) ? real[w[3]] : w[3], w[4])
    }' "$OUT/dotted-names.txt" "${checked_in_r[@]}" | sort -u > "$fixed_ids"
fi

# ---- 1. aapt: resource APK, the app's R.java, the final symbol table R.txt --------------------------------
# aapt2: compile every res dir, then link them as overlays; later -R wins, so the lowest priority first
mkdir -p "$OUT/compiled"
link_args=()
for ((i = ${#lib_res[@]} - 1; i >= 0; i--)); do
  flat=$OUT/compiled/lib$i.zip
  "$AAPT" compile --dir "${lib_res[$i]}" -o "$flat"
  link_args+=(-R "$flat")
done
"$AAPT" compile --dir "$RES" -o "$OUT/compiled/app.zip"
link_args+=(-R "$OUT/compiled/app.zip")
awk -v p="$APP_PACKAGE" '{ printf("%s:%s/%s = %s\n", p, $1, $2, $3) }' "$fixed_ids" > "$OUT/stable-ids.txt"
set -x
"$AAPT" link -o "$OUT/resources.ap_" \
  -I "$FRAMEWORK_RES" \
  --manifest "$MANIFEST" --warn-manifest-validation \
  --auto-add-overlay "${link_args[@]}" \
  -A "$ASSETS" \
  --stable-ids "$OUT/stable-ids.txt" \
  --java "$GEN" \
  --output-text-symbols "$OUT/R.txt"
{ set +x; } 2>/dev/null

# ---- 2. an R class for every library package ----------------------------------------------------------------
# It holds the symbols of that library's own R.txt (the ones its code was compiled against) with their final
# values. 
gen_library_r() {  # gen_library_r <package> <R.txt>...
  local pkg=$1; shift
  local file=$GEN/${pkg//.//}/R.java
  mkdir -p "$(dirname "$file")"
  awk -v pkg="$pkg" '
    FNR == NR { if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); arr[$3] = v } else val[$2 " " $3] = $4; next }
    { key = $2 " " $3; if (!(key in want)) { want[key] = 1; types[$2] = 1; order[++n] = key } }
    END {
      print "/* Generated by src/build/android-resources.sh from the final R.txt. Do not edit. */"
      print "package " pkg ";\n\npublic final class R {\n    private R() {}"
      missing = 0
      for (t in types) {
        print "\n    public static final class " t " {\n        private " t "() {}"
        for (i = 1; i <= n; i++) {
          split(order[i], k, " "); if (k[1] != t) continue
          if (t == "styleable" && (k[2] in arr)) print "        public static final int[] " k[2] " = " arr[k[2]] ";"
          else if ((order[i]) in val) print "        public static final int " k[2] " = " val[order[i]] ";"
          else missing++
        }
        print "    }"
      }
      print "}"
      # old AARs list the symbols of their dependencies too; those of other versions are left out
      if (missing) printf("%s.R: %d symbols of the AAR R.txt are not resources of this build (left out)\n", pkg, missing) > "/dev/stderr"
    }' "$OUT/R.txt" "$@" > "$file"
}
# check_checked_in_r <R.java>: every number of a checked-in R must be the one in R.txt.
check_checked_in_r() {
  awk '
    function hex(s,  i, n) { n = 0; s = tolower(s); sub(/^0x/, "", s)
      for (i = 1; i <= length(s); i++) n = n * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1; return n }
    FNR == NR { if ($1 == "int") val[$2 " " $3] = ($2 == "styleable") ? $4 : hex($4)
                else { a = $0; sub(/^[^{]*\{ */, "", a); sub(/ *\}.*$/, "", a); arr[$3] = a }
                next }
    match($0, /static final class [A-Za-z_]+/) { t = substr($0, RSTART + 19, RLENGTH - 19); next }
    match($0, /final int\[\] [A-Za-z0-9_]+ = \{[^}]*\}/) {
      s = substr($0, RSTART, RLENGTH); name = s; sub(/^final int\[\] /, "", name); sub(/ .*/, "", name)
      sub(/^[^{]*\{ */, "", s); sub(/ *\}$/, "", s); n = split(s, got, / *, */); m = split(arr[name], want, / *, */)
      same = (n == m); for (i = 1; same && i <= n; i++) same = (got[i] + 0 == hex(want[i]))
      if (!same) { printf("%s: R.styleable.%s differs from R.txt\n", FILENAME, name); bad++ }
      next
    }
    match($0, /final int [A-Za-z0-9_]+ = [0-9]+;/) {
      split(substr($0, RSTART, RLENGTH), w, /[ =;]+/); key = t " " w[3]
      if (!(key in val)) { printf("%s: R.%s.%s is not a resource of this build\n", FILENAME, t, w[3]); bad++ }
      else if (val[key] != w[4]) { printf("%s: R.%s.%s = %s, aapt gave %d\n", FILENAME, t, w[3], w[4], val[key]); bad++ }
    }
    END { exit bad > 0 }' "$OUT/R.txt" "$1"
}
for pkg in "${!lib_packages[@]}"; do
  checked_in=$JAVA_SRC/${pkg//.//}/R.java
  if [ -f "$checked_in" ]; then
    check_checked_in_r "$checked_in" || { echo "ERROR: $checked_in disagrees with the resource table" >&2; exit 1; }
    echo "$pkg.R: checked in, kept (checked against R.txt)"
    continue
  fi
  files=()
  for e in "${lib_rtxt[@]}"; do [ "${e%% *}" != "$pkg" ] || files+=("${e#* }"); done
  gen_library_r "$pkg" "${files[@]}"
done

cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_merged_resources=$RES
android_merged_assets=$ASSETS
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
echo "$(basename "$AAPT"): $(( ${#lib_res[@]} + 1 )) res dirs; R for $APP_PACKAGE + ${#lib_packages[@]} library packages"
