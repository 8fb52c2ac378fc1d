#!/bin/sh
# Builds the runtime and the example install project, writes the example's installer archive
# (example/build/Installer.zip), then starts the installer with it. Run from anywhere.
set -e
cd "`dirname "$0"`/.."
mvn -q package -DskipTests
CP="target/classes:`cat target/classpath.txt`"
rm -rf example/build
mkdir -p example/build/app example/build/classes
javac -d example/build/app example/app/ExampleApp.java
jar cf example/build/example-app.jar -C example/build/app .
javac -cp "$CP" -d example/build/classes example/InstallScript.java example/BuildInstaller.java
java -cp "$CP:example/build/classes" BuildInstaller example/build/Installer.zip
exec java -cp "$CP:example/build/classes:example/build/Installer.zip" com.zerog.ia.installer.Main "$@"
