#!/usr/bin/env bash
# Starts the app under Robolectric from its launcher (stubs/host/Launcher.java), with the media
# stand-in on 127.0.0.1:18765; prints the main screen and writes target/screenshots/main.png.
set -euo pipefail
cd "$(dirname "$0")/../.."
bash setup.sh
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test
java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.jalmezo.phoneflash.host.Launcher
