<html><head><title>${title}</title></head>
<body>
<h1>${title}</h1>
<p>Receiver: ${receiver}<br>
<img src="${logo}">
</body></html>
