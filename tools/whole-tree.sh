#!/usr/bin/env bash
# Whole-tree compile: every file, the waiting ones (waiting/) included, and the errors per file with their total.
# kotlinc's errors come from Maven's Kotlin step (profile whole-tree), javac's from javac over all .java files.
# Usage: bash tools/whole-tree.sh [-v]   (-v also prints each error; BUILD_DIR=target-x builds in another folder)
set -uo pipefail
cd "$(dirname "$0")/.."
dir=${BUILD_DIR:-target}
export MAVEN_OPTS=${MAVEN_OPTS:--Xmx2500m}
out=$dir/whole-tree; mkdir -p "$out"
mvn -B -ntp -Pwhole-tree -Dbuild.dir="$PWD/$dir" -Dkotlin.compiler.incremental=false compile > "$out/kotlin.log" 2>&1
mvn -B -ntp -q -Dbuild.dir="$PWD/$dir" dependency:build-classpath -Dmdep.outputFile="$PWD/$out/cp.txt" > /dev/null 2>&1
find src/main/java stubs $([ -d waiting ] && echo waiting) -name '*.java' > "$out/java-files.txt"
rm -rf "$out/classes"; mkdir -p "$out/classes"
javac -J-Xmx2g -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 1000000 -d "$out/classes" \
  -cp "$dir/classes:$(cat "$out/cp.txt")" @"$out/java-files.txt" > "$out/javac.log" 2>&1
python3 - "$out" "${1:-}" <<'PY'
import collections, re, sys, os
out, verbose = sys.argv[1], sys.argv[2] == '-v'
root = os.getcwd() + '/'
errors = collections.defaultdict(list)
# Maven prints each Kotlin error twice: once as found, once in its failure summary
for line in dict.fromkeys(open(f'{out}/kotlin.log', encoding='utf-8', errors='replace')):
    m = re.match(r'\[ERROR\] (?:file://)?(/\S+?\.kt):(\d+):\d+ (.*)', line.strip())
    if m:
        errors[m.group(1).replace(root, '')].append(f'{m.group(2)}: {m.group(3)}')
for line in open(f'{out}/javac.log', encoding='utf-8', errors='replace'):
    m = re.match(r'(\S+?\.java):(\d+): error: (.*)', line.rstrip())
    if m:
        errors[m.group(1).replace(root, '')].append(f'{m.group(2)}: {m.group(3)}')
for f in sorted(errors, key=lambda f: (-len(errors[f]), f)):
    print(f'{len(errors[f]):6d}  {f}')
    if verbose:
        for e in errors[f]:
            print('        ' + e)
kt = sum(len(v) for f, v in errors.items() if f.endswith('.kt'))
jv = sum(len(v) for f, v in errors.items() if f.endswith('.java'))
print(f'total: {kt + jv} errors in {len(errors)} files (kotlinc {kt}, javac {jv})')
PY
