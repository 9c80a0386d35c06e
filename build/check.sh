#!/usr/bin/env bash
# Compiles the whole tree, pom.xml's excludes ignored, and counts javac's errors in each file.
# Run `mvn compile` once first: it fetches and unpacks the libraries into target/.
#   bash build/check.sh          errors per file, then the total
#   bash build/check.sh -v PATH  also javac's messages for the files whose path contains PATH
set -u
ROOT=$(cd "$(dirname "$0")/.." && pwd)
T=$ROOT/target
ANDROID_ALL=$HOME/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
out=$(mktemp -d)
trap 'rm -rf "$out"' EXIT
bash "$ROOT/build/resources.sh" "$T" "$out" > "$out/aapt.log" 2>&1 || { cat "$out/aapt.log"; exit 1; }
cd "$ROOT"
find src/main/java stubs "$out/generated-sources/r" -name '*.java' > "$out/files"
javac -d "$out/classes" -cp "$T/classes:$ANDROID_ALL" -encoding UTF-8 -nowarn -Xmaxerrs 100000 -proc:none @"$out/files" 2> "$out/errors"
grep -E '^[^ ].*\.java:[0-9]+: error' "$out/errors" | cut -d: -f1 | sort | uniq -c | sort -rn
echo "total: $(grep -cE '\.java:[0-9]+: error' "$out/errors") errors"
[ "${1:-}" = -v ] && grep -A3 -E "^[^ ]*${2:-}[^ ]*\.java:[0-9]+: error" "$out/errors"
exit 0
