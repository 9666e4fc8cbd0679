<%@ include file="../header.jspf" %>
<c:set var="p_reportkey" value="${t10_reportEditorActionForm.p_reportkey}"/>
<%@ include file="editor_nav.jspf" %>
<p><a href="${ctx}/rpp/editor/editReportDataTplRead.do?attachPath=${report.exceltpl_file}">下载 Excel 模板</a>（工作表 <c:out value="${report.tplsheet_name}"/>）</p>
<form method="post" enctype="multipart/form-data" target="uploaded" action="${ctx}/rpp/editor/editReportDataTplSave.do?attachPath=${report.exceltpl_file}">
修改后上传 <input type="file" name="EDITFILE" accept=".xls" required/> <input type="submit" value="上传"/>
</form>
<iframe name="uploaded" style="display:none" onload="if(this.contentWindow.location.href=='about:blank')return;var failed=this.contentDocument.body.innerHTML.trim()!='';this.style.display=failed?'block':'none';document.getElementById('done').style.display=failed?'none':'block'"></iframe>
<p id="done" style="display:none">已上传。</p>
<%@ include file="../footer.jspf" %>
