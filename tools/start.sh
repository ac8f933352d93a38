#!/usr/bin/env bash
# Starts the server stand-in and the app under Robolectric from LoadingActivity; reads host commands
# (screen, click, text, item, scroll, swipe, keyboard, back, wait, shot, open, js; "quit" ends) from the file
# given, else from stdin.
f=-
[ -n "$1" ] && f=$(realpath "$1")
cd "$(dirname "$0")/.."
# compile apart: the build's exec step (tools/aapt.sh) would swallow stdin
mvn -B -q test-compile </dev/null || exit 1
exec mvn -B -q -Dstyle.color=never exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.iot.glb.host.Start \
  -Drobolectric.usePreinstrumentedJars=false -Dglb.start="$f"
