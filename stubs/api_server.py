#!/usr/bin/env python3
"""Stand-in for the words web API (GET /words/{word}) and the images web API (GET /api?key=&q=),
which can't be reached here. One small HTTP server, python3 standard library only.

- GET /words/{word}: looks the word up, case-insensitively, in stubs/words.json and answers with the
  JSON that SearchWordResponse reads (word, results, syllables, pronunciation); unknown word -> 404.
- GET /api?key=..&q=..: the images from stubs/images.json having a tag equal (case-insensitively) to
  any word of q, as the JSON that SearchImagesAPIResponse reads; blank q -> no hits; key is ignored.
- GET /previews/{id}.png: a plain solid-colour 64x64 PNG in the image's colour; unknown id -> 404.

Usage: python3 stubs/api_server.py [--port N] [--verbose]
  Binds 127.0.0.1 (default port 8089; 0 picks a free port). The first stdout line is
  "Serving on http://127.0.0.1:PORT/" (flushed); nothing else goes to stdout. Requests are logged to
  stderr only with --verbose.
"""
import argparse
import json
import os
import re
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
PREVIEW_SIZE = 64


def load(name):
    with open(os.path.join(HERE, name), encoding="utf-8") as f:
        return json.load(f)


WORDS = {entry["word"].lower(): entry for entry in load("words.json")}
IMAGES = load("images.json")


def tag_list(image):
    return [t.strip().lower() for t in image["tags"].split(",") if t.strip()]


def word_response(entry):
    return {
        "word": entry["word"],
        "results": entry["results"],
        "syllables": {"count": len(entry["syllables"]), "list": entry["syllables"]},
        "pronunciation": {"all": entry["pronunciation"]},
    }


def images_response(query, base_url):
    wanted = {w for w in re.split(r"[\s,]+", query.lower()) if w}
    hits = []
    for image in IMAGES:
        if wanted & set(tag_list(image)):
            url = "%spreviews/%d.png" % (base_url, image["id"])
            hits.append({
                "id": image["id"], "type": "photo", "tags": image["tags"],
                "previewURL": url, "previewWidth": PREVIEW_SIZE, "previewHeight": PREVIEW_SIZE,
                "webformatURL": url, "webformatWidth": PREVIEW_SIZE, "webformatHeight": PREVIEW_SIZE,
            })
    return {"total": len(hits), "totalHits": len(hits), "hits": hits}


def solid_png(colour, size=PREVIEW_SIZE):
    rgb = bytes.fromhex(colour.lstrip("#"))

    def chunk(kind, data):
        body = kind + data
        return struct.pack(">I", len(data)) + body + struct.pack(">I", zlib.crc32(body) & 0xFFFFFFFF)

    row = b"\x00" + rgb * size  # filter type 0, then RGB pixels
    header = struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)  # 8-bit truecolour
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header)
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    verbose = False

    def do_GET(self):
        url = urlsplit(self.path)
        path = url.path
        if path.startswith("/words/"):
            entry = WORDS.get(unquote(path[len("/words/"):]).strip().lower())
            if entry is None:
                return self.send_json(404, {"success": False, "message": "word not found"})
            return self.send_json(200, word_response(entry))
        if path == "/api":
            query = parse_qs(url.query).get("q", [""])[0]
            host = self.headers.get("Host") or "%s:%d" % self.server.server_address[:2]
            return self.send_json(200, images_response(query, "http://%s/" % host))
        match = re.fullmatch(r"/previews/(\d+)\.png", path)
        image = next((i for i in IMAGES if match and i["id"] == int(match.group(1))), None)
        if image is not None:
            return self.send(200, "image/png", solid_png(image["colour"]))
        self.send_json(404, {"success": False, "message": "not found"})

    def send_json(self, status, obj):
        self.send(status, "application/json; charset=utf-8",
                  json.dumps(obj, ensure_ascii=False).encode("utf-8"))

    def send(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        if self.verbose:
            sys.stderr.write("%s - %s\n" % (self.address_string(), fmt % args))


def main():
    parser = argparse.ArgumentParser(description="Local stand-in for the words and images web APIs.")
    parser.add_argument("--port", type=int, default=8089, help="port to listen on (0: any free port)")
    parser.add_argument("--verbose", action="store_true", help="log requests to stderr")
    args = parser.parse_args()
    Handler.verbose = args.verbose
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("Serving on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
