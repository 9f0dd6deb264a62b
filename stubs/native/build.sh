#!/usr/bin/env bash
# Stand-in build for the native library CapecHceCore (see CapecHceCore.c): compiles it with gcc
# for this machine's architecture into target/native/libCapecHceCore.so, which the tests find
# through -Djava.library.path. Argument: the JDK home (for jni.h).
set -euo pipefail
java_home=${1:-}
if [ ! -f "$java_home/include/jni.h" ]; then
    java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
out=target/native
mkdir -p "$out"
src=stubs/native/CapecHceCore.c
if [ ! -f "$out/libCapecHceCore.so" ] || [ "$src" -nt "$out/libCapecHceCore.so" ]; then
    gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" \
        -o "$out/libCapecHceCore.so" "$src"
fi
