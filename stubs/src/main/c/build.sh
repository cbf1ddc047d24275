#!/bin/bash
# Builds the native stand-ins (host bridge, chat event dispatcher, web-services bridge): bash stubs/src/main/c/build.sh OUTDIR ; then run java with -Djava.library.path=OUTDIR
OUT=${1:-target/native}
JH=${JAVA_HOME:-$(dirname $(dirname $(readlink -f $(which javac))))}
mkdir -p $OUT
gcc -shared -fPIC -O2 -I$JH/include -I$JH/include/linux -o $OUT/libCATJNIBridge.so $(dirname $0)/catjnibridge.c -lpthread
for n in CATJNITools CATJNIInfTypeLib CATJNIAnalysisTypLib CATJNIBehaviorTypeLib CATJNIFunctSystemTypeLib; do ln -sf libCATJNIBridge.so $OUT/lib$n.so; done
gcc -shared -fPIC -O2 -I$JH/include -I$JH/include/linux -o $OUT/libCATRTCSametimeImpl.so $(dirname $0)/CATRTCSametimeImpl.c
gcc -shared -fPIC -O2 -I$JH/include -I$JH/include/linux -o $OUT/libCATJWSJNIBridgeCpp.so $(dirname $0)/catjwsbridge.c
