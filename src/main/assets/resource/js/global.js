/*
 * Script of the article pages the app caches and opens from files (platform/docs/news/<id>/...).
 * The app runs javascript:down() when a page has loaded; down() hands the paths of the page's
 * images (the data attribute of each <img>, relative to the media host) to the app's bridge
 * ImageDownLoadObj.setLoadFiles as one colon-separated string. For each path the app then
 * downloads the image to images/<name> next to the page and calls show(path, name), which puts
 * it in place.
 */
function down() {
	var imgs = document.getElementsByTagName("img");
	var paths = [];
	for (var i = 0; i < imgs.length; i++) {
		var path = imgs[i].getAttribute("data");
		if (path && paths.indexOf(path) < 0) {
			paths.push(path);
		}
	}
	if (paths.length > 0 && window.ImageDownLoadObj) {
		window.ImageDownLoadObj.setLoadFiles(paths.join(":"));
	}
}

function show(path, name) {
	var imgs = document.getElementsByTagName("img");
	for (var i = 0; i < imgs.length; i++) {
		if (imgs[i].getAttribute("data") == path) {
			imgs[i].src = "images/" + name;
		}
	}
}
