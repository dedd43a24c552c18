#!/bin/bash
# Rewrites build/excluded.txt: the first-commit files that don't compile yet. Starts from every file under
# src/main/java, drops each file javac reports an error in and compiles again, until the rest compiles.
set -uo pipefail
cd "$(dirname "$0")/.."
work=$(mktemp -d)
# several people may run this at once: regenerate R and copy it under a lock, then compile the copy
mkdir -p target
( flock 9
  mvn -q -B generate-sources >/dev/null || { echo "mvn generate-sources failed" >&2; exit 1; }
  cp -r target/generated-sources/r "$work/r"; cp target/classpath.txt "$work/classpath.txt"
) 9>target/.lock || exit 1
find src/main/java -name '*.java' | sort > "$work/in"
: > "$work/out"
while true; do
  { cat "$work/in"; find stubs "$work/r" -name '*.java'; } > "$work/files"
  rm -rf "$work/classes"
  javac --release 17 -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 1000000 -d "$work/classes" \
    -cp "target/aar-classes:$(cat "$work/classpath.txt")" @"$work/files" > "$work/log" 2>&1 && break
  grep -oE '^[^ :]+\.java:[0-9]+: error' "$work/log" | cut -d: -f1 | sort -u > "$work/bad"
  if ! grep -q '^src/main/java/' "$work/bad"; then echo "errors outside src/main/java:" >&2; cat "$work/log" >&2; exit 1; fi
  cat "$work/bad" >> "$work/out"
  comm -23 "$work/in" <(sort -u "$work/bad") > "$work/in2" && mv "$work/in2" "$work/in"
done
{ echo "# First-commit files the build leaves out because they don't compile yet (build/exclusions.sh writes it)."
  sort -u "$work/out"; } > build/excluded.txt
echo "$(grep -vc '^#' build/excluded.txt) files left out, $(wc -l < "$work/in") compile"
rm -rf "$work"
