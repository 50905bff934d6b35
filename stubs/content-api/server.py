# Stand-in for the app's content API (AS.java): serves data.json beside this file on 127.0.0.1.
"""Content API stub: GET /categories, /subcategories?category_id=N,
/questions?category_id=N&sub_category_id=M. Usage: python3 server.py [port]
(default: env CONTENT_API_PORT, else 8787)."""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")


def load_data():
    with open(DATA_FILE, encoding="utf-8") as f:
        return json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        data = load_data()
        path = url.path.strip("/")
        if path == "categories":
            self.send_json(200, data["categories"])
        elif path == "subcategories":
            if "category_id" not in query:
                return self.send_json(400, {"error": "category_id is required"})
            self.send_json(200, [s for s in data["subcategories"]
                                 if s["category_id"] == query["category_id"]])
        elif path == "questions":
            if "category_id" not in query or "sub_category_id" not in query:
                return self.send_json(400, {"error": "category_id and sub_category_id are required"})
            self.send_json(200, [q for q in data["questions"]
                                 if q["category_id"] == query["category_id"]
                                 and q["sub_category_id"] == query["sub_category_id"]])
        else:
            self.send_json(404, {"error": "not found"})

    def send_json(self, status, body):
        raw = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else int(os.environ.get("CONTENT_API_PORT", "8787"))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"content API stub on http://127.0.0.1:{port}/", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
