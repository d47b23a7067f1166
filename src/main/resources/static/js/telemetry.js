// Helpers shared by the pages: POST JSON, fill a table from rows, poll.

// POSTs body as JSON and resolves to the "data" of the {"data": ...} answer.
function post(url, body) {
	return fetch(url, {
		method: 'POST',
		headers: { 'Content-Type': 'application/json' },
		body: JSON.stringify(body || {})
	}).then(function (r) {
		return r.json();
	}).then(function (j) {
		return j.data;
	});
}

// Fills el with c: a text, a [text, colour] pair, a list of such pairs or a DOM node.
function cell(el, c) {
	if (c instanceof Node) {
		el.append(c);
	} else if (Array.isArray(c) && Array.isArray(c[0])) {
		c.forEach(function (p) {
			var s = document.createElement('span');
			cell(s, p);
			el.append(s, ' ');
		});
	} else if (Array.isArray(c)) {
		el.textContent = c[0] == null ? '' : c[0];
		if (c[1]) {
			el.style.color = c[1];
		}
	} else {
		el.textContent = c == null ? '' : c;
	}
}

// Replaces the tbody of table #id with one row per item of rows, its cells given by toCells(item, index).
function fillTable(id, rows, toCells) {
	var body = document.querySelector('#' + id + ' tbody');
	body.replaceChildren();
	(rows || []).forEach(function (r, i) {
		var tr = body.insertRow();
		(toCells ? toCells(r, i) : r).forEach(function (c) {
			cell(tr.insertCell(), c);
		});
	});
}

// Runs fn (which may return a promise) now and again ms after each run ends.
function poll(fn, ms) {
	function run() {
		Promise.resolve().then(fn).catch(function (e) {
			console.error(e);
		}).finally(function () {
			setTimeout(run, ms || 1000);
		});
	}
	run();
}

// Keeps the <select> #id listing the cars of session s (the player's car chosen first) and returns the chosen car.
function carSelect(id, s) {
	var sel = document.getElementById(id);
	var drivers = ((s && s.drivers) || []).slice().sort(function (a, b) {
		return a.idx - b.idx;
	});
	var key = drivers.map(function (d) {
		return d.idx + ':' + d.name;
	}).join();
	if (sel.dataset.key !== key) {
		var keep = sel.value || String(s ? s.playerIdx : '');
		sel.replaceChildren.apply(sel, drivers.map(function (d) {
			return new Option(d.number + ' ' + d.name, d.idx);
		}));
		sel.value = keep;
		sel.dataset.key = key;
	}
	return drivers.find(function (d) {
		return String(d.idx) === sel.value;
	});
}

// Strategy pages: polls url for the car chosen in #car and shows its privateData in table #strategy.
function strategyPage(url) {
	function v(a) {
		return a ? [a[1] || a[0], a[2]] : '';
	}
	function corners(name, p, kind) {
		return [name, v(p[kind('FL')]), v(p[kind('FR')]), v(p[kind('RL')]), v(p[kind('RR')])];
	}
	poll(function () {
		return post(url, { value: document.getElementById('car').value || null }).then(function (s) {
			var d = carSelect('car', s);
			var p = d && d.privateData;
			fillTable('strategy', p ? [
				['Tyre', [p.tyre, p.tyreColor]],
				['Tyre age', p.tyreAge],
				['Fuel in tank', p.fuelInTank],
				['Fuel capacity', p.fuelCapacity],
				['Fuel laps remaining', p.fuelLapRemaining],
				['Pit window (ideal - latest lap)', p.pitIdealLap + ' - ' + p.pitLastLap],
				['Pit rejoin position', p.pitRejoinPosition],
				['Warnings', p.warning],
				corners('Tyre inner temperature', p, function (c) { return 'tyres' + c + 'InnerTemperature'; }),
				corners('Tyre surface temperature', p, function (c) { return 'tyres' + c + 'SurfaceTemperature'; }),
				corners('Brake temperature', p, function (c) { return 'brakes' + c + 'Temperature'; }),
				corners('Tyre damage', p, function (c) { return 'tyre' + c + 'Damage'; }),
				corners('Brake damage', p, function (c) { return 'brake' + c + 'Damage'; }),
				['Front wing damage', v(p.frontLeftWingDamage), v(p.frontRightWingDamage)],
				['Rear wing damage', v(p.rearWingDamage)],
				['Floor damage', v(p.floorDamage)],
				['Diffuser damage', v(p.diffuserDamage)],
				['Sidepod damage', v(p.sidepodDamage)]
			] : []);
		});
	}, 1000);
}
