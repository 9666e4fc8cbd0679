/*
 * Stand-in for the browser chart renderer: takes the chart's XML data and draws its values
 * plainly, as a table with a bar for each value.
 *   var c = new FusionCharts(file, id, width, height); c.setDataXML(xml); c.render(divId);
 */
function FusionCharts(file, id, width, height) {
  this.file = file;
  this.id = id;
  this.width = width;
  this.height = height;
  this.xml = "<chart/>";
}

FusionCharts.prototype.setDataXML = function (xml) {
  this.xml = xml;
};

FusionCharts.prototype.render = function (divId) {
  var doc = new DOMParser().parseFromString(this.xml, "text/xml");
  var chart = doc.documentElement;
  var div = document.getElementById(divId);
  var table = document.createElement("table");
  table.className = "chart-table";
  table.id = this.id;
  var caption = table.createCaption();
  caption.textContent = (chart.getAttribute("caption") || "") + " [" + this.file.replace(/.*\//, "") + "]";
  var rows = [];
  var categories = chart.getElementsByTagName("category");
  var datasets = chart.getElementsByTagName("dataset");
  if (datasets.length === 0) {
    var sets = chart.getElementsByTagName("set");
    for (var i = 0; i < sets.length; i++) {
      rows.push([sets[i].getAttribute("label"), "", sets[i].getAttribute("value")]);
    }
  } else {
    for (var d = 0; d < datasets.length; d++) {
      var values = datasets[d].getElementsByTagName("set");
      for (var v = 0; v < values.length; v++) {
        rows.push([categories[v] ? categories[v].getAttribute("label") : "", datasets[d].getAttribute("seriesName"),
          values[v].getAttribute("value")]);
      }
    }
  }
  var max = 0;
  rows.forEach(function (r) { max = Math.max(max, Math.abs(parseFloat(r[2]) || 0)); });
  rows.forEach(function (r) {
    var tr = table.insertRow(-1);
    tr.insertCell(-1).textContent = r[0];
    tr.insertCell(-1).textContent = r[1];
    tr.insertCell(-1).textContent = r[2];
    var bar = document.createElement("div");
    bar.style.background = "#4a7ebb";
    bar.style.height = "10px";
    bar.style.width = (max ? Math.round(200 * Math.abs(parseFloat(r[2]) || 0) / max) : 0) + "px";
    tr.insertCell(-1).appendChild(bar);
  });
  div.innerHTML = "";
  div.appendChild(table);
};
