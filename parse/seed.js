// Seeds the local Parse backend with the classes, config params and stock the app reads (master key, from 127.0.0.1).
const config = require('./config.json');

const CLASSES = {
    Purchase: { email: { type: 'String' }, sku: { type: 'String' } },
    Inventory: { sku: { type: 'String' }, quantity: { type: 'Number' } },
    ProfileReview: { email: { type: 'String' }, paid: { type: 'Boolean' }, profile: { type: 'Object' } }
};

const PARAMS = {
    upgrade_prompt: 'Upgrade to Ultimate Mode and like without limits!',
    experiment_split: 50,
    webview_apps: ['Some Other App'],
    webview_url: 'http://127.0.0.1:8091/login/done'
};

async function call(method, path, body) {
    const res = await fetch(config.serverURL + path, {
        method: method,
        headers: {
            'X-Parse-Application-Id': config.appId,
            'X-Parse-Master-Key': config.masterKey,
            'Content-Type': 'application/json'
        },
        body: body === undefined ? undefined : JSON.stringify(body)
    });
    const json = await res.json();
    if (!res.ok) {
        throw new Error(method + ' ' + path + ' -> ' + res.status + ' ' + JSON.stringify(json));
    }
    return json;
}

async function main() {
    const existing = (await call('GET', '/schemas')).results.map(function (s) { return s.className; });
    for (const name of Object.keys(CLASSES)) {
        if (existing.indexOf(name) < 0) {
            await call('POST', '/schemas/' + name, { className: name, fields: CLASSES[name] });
            console.log('created class ' + name);
        }
    }
    await call('PUT', '/config', { params: PARAMS });
    const where = encodeURIComponent(JSON.stringify({ sku: 'ultimate_mode' }));
    const stock = await call('GET', '/classes/Inventory?limit=1&where=' + where);
    if (stock.results.length === 0) {
        await call('POST', '/classes/Inventory', { sku: 'ultimate_mode', quantity: 25 });
        console.log('created Inventory ultimate_mode, quantity 25');
    }
    console.log('seed done');
}

main().catch(function (e) {
    console.error('seed failed: ' + e.message);
    process.exit(1);
});
