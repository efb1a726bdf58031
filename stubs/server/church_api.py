#!/usr/bin/env python3
"""Stand-in for the church API server: serves, from a JSON data file, the routes that the app
calls (menu, songs, the user's events and registrations, one event). Python standard library only.

Usage: church_api.py [port] [data file]   (defaults: 8080 and igreja.json beside this file)"""
import json, os, re, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

DATA = {}


def menu(_user):
    return {"menus": DATA["menu"]}


def louvores(_user):
    return {"louvores": DATA["louvores"]}


def eventos_do_usuario(user, usuario):
    if user["id"] != int(usuario):
        return None
    ids = {i["evento"] for i in DATA["inscricoes"] if i["usuario"] == user["id"]}
    return {"eventos": [e for e in DATA["eventos"] if e["id"] in ids]}


def evento(_user, evento_id):
    return next((e for e in DATA["eventos"] if e["id"] == int(evento_id)), None)


def inscricoes(user, usuario, evento_id):
    if user["id"] != int(usuario):
        return None
    return {"inscricoes": [i for i in DATA["inscricoes"]
                           if i["usuario"] == user["id"] and i["evento"] == int(evento_id)]}


# (pattern, handler, needs the Authorization header)
ROUTES = [
    (r"/api/v1/igreja-app-menu", menu, False),
    (r"/api/v1/louvor/", louvores, False),
    (r"/api/v1/usuario/(\d+)/evento/", eventos_do_usuario, True),
    (r"/api/v1/igreja/383/evento/(\d+)", evento, True),
    (r"/api/v1/usuario/(\d+)/evento/(\d+)/inscricao/", inscricoes, True),
]


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path = urlsplit(self.path).path
        for pattern, handler, auth in ROUTES:
            match = re.fullmatch(pattern, path)
            if not match:
                continue
            token = self.headers.get("Authorization")
            user = next((u for u in DATA["usuarios"] if u["token"] == token), None)
            if auth and user is None:
                return self.reply(401, {"erro": "não autorizado"})
            body = handler(user, *match.groups())
            return self.reply(404, {"erro": "não encontrado"}) if body is None else self.reply(200, body)
        self.reply(404, {"erro": "não encontrado"})

    def reply(self, status, body):
        data = json.dumps(body, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "igreja.json")
    with open(path, encoding="utf-8") as f:
        DATA.update(json.load(f))
    print(f"church API stand-in on http://localhost:{port}/", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
