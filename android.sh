#!/usr/bin/env bash
# Unpacks androidx.txt's artifacts into target/classes and links their resources with the app's into target/app.apk.
set -e
mkdir -p target/{deps,gen,classes,x} && cd target
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  sed -E 's#([^:]*):([^:]*):([^:]*):([^:]*)#<dependency><groupId>\1</groupId><artifactId>\2</artifactId><version>\3</version><type>\4</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>#' ../androidx.txt
  echo '</dependencies></project>'; } > deps/pom.xml
mvn -q -f deps/pom.xml dependency:copy-dependencies -DoutputDirectory=lib
S= P=
for f in deps/lib/*; do
  case $f in
    *.aar) d=x/$(basename $f); unzip -qo $f -d $d; unzip -qo $d/classes.jar -d classes
      [ -d $d/res ] && S="$S -S $d/res" P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)";;
    *) unzip -qo $f -d classes;;
  esac
done
find x -path '*/res/*.xml' | xargs sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#; /android:lStar/d'
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F app.apk -m -J gen --custom-package androidx.core --extra-packages ${P#:}
javac -nowarn -d classes $(find gen -name '*.java')
