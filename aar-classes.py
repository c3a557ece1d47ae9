"""Unpacks the classes.jar of every AAR in a folder into a class folder: Maven puts no AAR on a class path."""
import glob, io, sys, zipfile

source, target = sys.argv[1:]
for aar in glob.glob(source + "/*.aar"):
    with zipfile.ZipFile(aar) as archive:
        zipfile.ZipFile(io.BytesIO(archive.read("classes.jar"))).extractall(target)
