// Stand-in for the dating service's API that the app likes profiles on (sign-in page, token exchange, recs, like/pass, own profile).
// Node built-ins only; all state is kept in memory and starts empty on each run. Listens on 127.0.0.1:PORT (default 8091).
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const PORT = parseInt(process.env.PORT || '8091', 10);
const BASE = 'http://127.0.0.1:' + PORT;
const PROFILES = JSON.parse(fs.readFileSync(path.join(__dirname, 'profiles.json'), 'utf8'));
const PHOTO_DIR = path.join(__dirname, 'photos');
const SIZES = [640, 320, 172, 84];

const signInTokens = new Map(); // sign-in token -> email
const apiTokens = new Map();    // api token -> user
const users = new Map();        // email -> user

function token() {
    return crypto.randomBytes(24).toString('hex');
}

function send(res, status, body, headers) {
    const text = typeof body === 'string' ? body : JSON.stringify(body);
    res.writeHead(status, Object.assign({ 'Content-Type': typeof body === 'string' ? 'text/html; charset=utf-8'
        : 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(text) }, headers || {}));
    res.end(text);
}

// Parses a JSON object body (or a form-encoded one when form is set); null when it is not one.
function parseBody(text, form) {
    if (text.trim() === '') return {};
    try {
        const json = JSON.parse(text);
        return json !== null && typeof json === 'object' && !Array.isArray(json) ? json : null;
    } catch (e) {
        return form ? Object.fromEntries(new URLSearchParams(text)) : null;
    }
}

function userFor(email) {
    let user = users.get(email);
    if (!user) {
        const local = email.split('@')[0] || email;
        user = {
            _id: 'u' + crypto.randomBytes(6).toString('hex'),
            name: local.charAt(0).toUpperCase() + local.slice(1),
            email: email, bio: '',
            age_filter_min: 18, age_filter_max: 55, distance_filter: 100, gender_filter: -1,
            pos: null,
            swipes: new Map() // profile id -> 'like' | 'pass'
        };
        users.set(email, user);
    }
    return user;
}

function ownProfile(user) {
    return {
        _id: user._id, name: user.name, email: user.email, bio: user.bio,
        age_filter_min: user.age_filter_min, age_filter_max: user.age_filter_max,
        distance_filter: user.distance_filter, gender_filter: user.gender_filter, pos: user.pos
    };
}

function rec(p) {
    const url = BASE + '/photos/' + p.photo;
    return {
        _id: p.id, name: p.name, birth_date: p.birth_date, bio: p.bio, liked_you: p.likes_user === true,
        photos: [{
            id: p.id + 'a',
            processedFiles: SIZES.map(function (s) { return { url: url, width: s, height: s }; })
        }]
    };
}

function findProfile(id) {
    return PROFILES.find(function (p) { return p.id === id; });
}

function isNumber(v) {
    return typeof v === 'number' && isFinite(v);
}

const LOGIN_PAGE = '<!DOCTYPE html><html><head><title>Sign in</title></head><body><h1>Sign in</h1>'
    + '<form method="post" action="/login"><input type="email" name="email" placeholder="Email">'
    + '<button type="submit">Sign in</button></form></body></html>';
const DONE_PAGE = '<!DOCTYPE html><html><head><title>Signed in</title></head><body><p>Signed in.</p></body></html>';

function handle(req, res, body) {
    const url = new URL(req.url, BASE);
    const route = req.method + ' ' + url.pathname;

    if (route === 'GET /health') return send(res, 200, 'ok', { 'Content-Type': 'text/plain' });
    if (route === 'GET /login') return send(res, 200, LOGIN_PAGE);
    if (route === 'GET /login/done') return send(res, 200, DONE_PAGE);
    if (route === 'POST /login') {
        const form = parseBody(body, true);
        const email = form && typeof form.email === 'string' ? form.email.trim().toLowerCase() : '';
        if (email === '') return send(res, 400, { error: 'email required' });
        const signIn = token();
        signInTokens.set(signIn, email);
        res.writeHead(302, { Location: BASE + '/login/done#access_token=' + signIn + '&expires_in=3600', 'Content-Length': 0 });
        return res.end();
    }
    if (req.method === 'GET' && url.pathname.startsWith('/photos/')) {
        const name = url.pathname.slice('/photos/'.length);
        if (!/^[\w-]+\.png$/.test(name) || !fs.existsSync(path.join(PHOTO_DIR, name))) {
            return send(res, 404, { error: 'not found' });
        }
        const data = fs.readFileSync(path.join(PHOTO_DIR, name));
        res.writeHead(200, { 'Content-Type': 'image/png', 'Content-Length': data.length });
        return res.end(data);
    }
    if (route === 'POST /auth') {
        const json = parseBody(body);
        const email = json && signInTokens.get(json.facebook_token);
        if (!email) return send(res, 401, { error: 'unauthorized' });
        const user = userFor(email);
        const api = token();
        apiTokens.set(api, user);
        return send(res, 200, { token: api, user: { _id: user._id, name: user.name } });
    }

    // Everything below needs an API token.
    const user = apiTokens.get(req.headers['x-auth-token']);
    if (!user) return send(res, 401, { error: 'unauthorized' });

    if (route === 'GET /user/recs') {
        let count = 20;
        if (url.searchParams.has('count')) {
            count = Number(url.searchParams.get('count'));
            if (!Number.isInteger(count) || count < 1) return send(res, 400, { error: 'bad count' });
        }
        const results = PROFILES.filter(function (p) { return !user.swipes.has(p.id); }).slice(0, count).map(rec);
        return send(res, 200, { status: 200, results: results });
    }
    const swipe = /^GET \/(like|pass)\/([^/]+)$/.exec(route);
    if (swipe) {
        const profile = findProfile(decodeURIComponent(swipe[2]));
        if (!profile) return send(res, 404, { error: 'not found' });
        user.swipes.set(profile.id, swipe[1]);
        if (swipe[1] === 'pass') return send(res, 200, { status: 200 });
        return send(res, 200, { match: profile.likes_user === true, likes_remaining: 100 });
    }
    if (route === 'GET /profile') return send(res, 200, ownProfile(user));
    if (route === 'POST /profile') {
        const json = parseBody(body);
        if (!json) return send(res, 400, { error: 'bad body' });
        const keys = ['age_filter_min', 'age_filter_max', 'distance_filter', 'gender_filter'];
        for (const k of keys) {
            if (k in json && !isNumber(json[k])) return send(res, 400, { error: k + ' must be a number' });
        }
        for (const k of keys) {
            if (k in json) user[k] = json[k];
        }
        return send(res, 200, ownProfile(user));
    }
    if (route === 'POST /user/ping') {
        const json = parseBody(body);
        if (!json || !isNumber(json.lat) || !isNumber(json.lon)) return send(res, 400, { error: 'lat and lon must be numbers' });
        user.pos = { lat: json.lat, lon: json.lon };
        return send(res, 200, { status: 200 });
    }
    return send(res, 404, { error: 'not found' });
}

http.createServer(function (req, res) {
    const chunks = [];
    req.on('data', function (c) { chunks.push(c); });
    req.on('end', function () {
        try {
            handle(req, res, Buffer.concat(chunks).toString('utf8'));
        } catch (e) {
            console.error(e);
            send(res, 500, { error: 'server error' });
        }
    });
}).listen(PORT, '127.0.0.1', function () {
    console.log('dating API stand-in on ' + BASE + ' with ' + PROFILES.length + ' profiles');
});
