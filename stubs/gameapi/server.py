#!/usr/bin/env python3
"""Stand-in for the game API (api.worldoftanks.eu, api.worldofwarships.eu, api.worldofwarplanes.eu)
and the WN8 expected-values table (www.wnefficiency.net), outside servers that can't be had here.

It is an HTTP proxy on loopback: the app's JVM is pointed at it by the http(s).proxyHost settings,
so the code's URLs stay as written; https arrives through CONNECT and is answered over TLS with the
certificate that ../run.sh makes. Every answer is computed from data.json by the request's
parameters, in the shapes the app parses. Usage: server.py PORT CERT KEY
"""
import json
import os
import ssl
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8'))
HOSTS = {'api.worldoftanks.eu': 'wot', 'api.worldofwarships.eu': 'wows', 'api.worldofwarplanes.eu': 'wowp'}


def placeholder_png(size=32, rgb=(127, 140, 148)):
    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body))
    rows = b''.join(b'\0' + bytes(rgb) * size for _ in range(size))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


PNG = placeholder_png()


def in_language(value, lang):
    """A {"fr": ..., "en": ...} text in data.json becomes the asked language's text."""
    if isinstance(value, dict):
        if set(value) == {'fr', 'en'}:
            return value[lang]
        return {k: in_language(v, lang) for k, v in value.items()}
    if isinstance(value, list):
        return [in_language(v, lang) for v in value]
    return value


def only_fields(entry, q):
    if entry is None or 'fields' not in q:
        return entry
    wanted = {f.split('.')[0] for f in q['fields'].split(',')}
    return {k: v for k, v in entry.items() if k in wanted}


def ok(data):
    return {'status': 'ok', 'meta': {'count': len(data) if data else 0}, 'data': data}


def error(message):
    return {'status': 'error', 'error': {'code': 402, 'message': message}}


def by_ids(q, name, find):
    """data keyed by each id asked (comma-separated); an unknown id answers null, as the API does."""
    if not q.get(name):
        return error(name.upper() + '_NOT_SPECIFIED')
    return ok({i: only_fields(find(i), q) for i in q[name].split(',')})


def answer(game, path, q):
    g = DATA[game]
    players = g['players']
    kind = path.strip('/').split('/', 1)[1].rstrip('/')
    if kind == 'account/list':
        search = q.get('search', '')
        if len(search) < 3:
            return error('NOT_ENOUGH_SEARCH_LENGTH' if search else 'SEARCH_NOT_SPECIFIED')
        return ok([{'nickname': p['nickname'], 'account_id': int(i)} for i, p in players.items()
                   if p['nickname'].lower().startswith(search.lower())])

    def player(keep):
        def find(i):
            p = players.get(i)
            return None if p is None else dict({'account_id': int(i)}, **{k: v for k, v in p.items() if keep(k)})
        return find
    if kind == 'account/info':
        keep_achievements = game == 'wowp'
        return by_ids(q, 'account_id', player(lambda k: k not in ('tanks', 'planes') and (keep_achievements or k != 'achievements')))
    if kind == 'account/achievements':
        key = 'battle' if game == 'wows' else 'achievements'
        return by_ids(q, 'account_id', lambda i: {key: players[i]['achievements']} if i in players else None)
    if kind == 'tanks/stats':
        return by_ids(q, 'account_id', lambda i: players[i]['tanks'] if i in players else None)
    if kind == 'account/planes':
        return by_ids(q, 'account_id', lambda i: players[i]['planes'] if i in players else None)
    vehicles = g.get({'wot': 'tanks', 'wows': 'ships', 'wowp': 'planes'}[game])
    if kind in ('encyclopedia/tankinfo', 'encyclopedia/planeinfo') or (kind == 'encyclopedia/ships' and 'ship_id' in q):
        return by_ids(q, {'wot': 'tank_id', 'wows': 'ship_id', 'wowp': 'plane_id'}[game], vehicles.get)
    if kind in ('encyclopedia/tanks', 'encyclopedia/ships', 'encyclopedia/planes'):
        return ok({i: only_fields(v, q) for i, v in vehicles.items()})
    if kind == 'encyclopedia/achievements':
        return ok({'battle': g['achievements']} if game == 'wows' else g['achievements'])
    return None


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    tunnel_host = None

    def do_CONNECT(self):
        self.send_response(200, 'Connection established')
        self.end_headers()
        self.tunnel_host = self.path.split(':')[0]
        self.connection = TLS.wrap_socket(self.connection, server_side=True)
        self.rfile = self.connection.makefile('rb')
        self.wfile = self.connection.makefile('wb', buffering=0)

    def do_GET(self):
        url = urlsplit(self.path)
        host = url.hostname or self.tunnel_host or (self.headers.get('Host') or '').split(':')[0]
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        body, kind = None, 'application/json; charset=utf-8'
        if '/static/' in url.path:
            body, kind = PNG, 'image/png'
        elif host == 'www.wnefficiency.net' and url.path == '/exp/expected_tank_values_25.json':
            body = {'header': {'version': 25}, 'data': DATA['wot']['expected']}
        elif host in HOSTS:
            body = answer(HOSTS[host], url.path, q)
            body = body and in_language(body, 'fr' if q.get('language') == 'fr' else 'en')
        if body is None:
            body = error('METHOD_NOT_FOUND')
            self.send_response(404)
        else:
            self.send_response(200)
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write('gameapi: ' + (fmt % args) + '\n')


if __name__ == '__main__':
    TLS = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    TLS.load_cert_chain(sys.argv[2], sys.argv[3])
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
