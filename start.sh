#!/usr/bin/env bash
# The start: runs the app under Robolectric from its launcher, with the stand-in scale beside it.
#   bash start.sh [--mode DEBUG] [COMMAND-FILE]     (commands from standard input without a file)
set -euo pipefail
cd "$(dirname "$0")"
mode=PRODUCT
if [ "${1:-}" = "--mode" ]; then mode=$2; shift 2; fi
file=${1:--}
[ "$file" = - ] || file=$(realpath "$file")
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test.cp -Dmdep.includeScope=test >&2
cp="target/test-classes:target/classes:$(cat target/test.cp):target/aar/support-v4/classes.jar:target/aar/support-v4/libs/internal_impl-23.2.1.jar:target/aar/monitor/classes.jar"
exec java -Drobolectric.usePreinstrumentedJars=false -Dstart.mode="$mode" -Dstart.commands="$file" \
  -cp "$cp" com.huawei.overseas_ah100.host.StartSession
