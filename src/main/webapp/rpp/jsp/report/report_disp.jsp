<%@ include file="../header.jspf" %>
<h3>报表详情</h3>
<table class="grid">
<tr><td>编号</td><td><c:out value="${report.reportkey}"/></td></tr>
<tr><td>名称</td><td><c:out value="${report.reportname}"/></td></tr>
<tr><td>类型</td><td><c:out value="${report.reportype_disp}"/></td></tr>
<tr><td>所属系统</td><td><c:out value="${report.reportsys_disp}"/></td></tr>
<tr><td>说明</td><td><c:out value="${report.reportdes}"/></td></tr>
<tr><td>发布状态</td><td><c:out value="${report.deployflag_disp}"/></td></tr>
<tr><td>显示标题</td><td><c:out value="${report.ismenudisp_disp}"/></td></tr>
<tr><td>允许导出</td><td><c:out value="${report.isexport_disp}"/></td></tr>
<tr><td>页面类型</td><td><c:out value="${report.pagetype_disp}"/></td></tr>
<tr><td>条件布局</td><td><c:out value="${report.condtype_disp}"/></td></tr>
<tr><td>分页</td><td><c:out value="${report.ispage_disp}"/> <c:out value="${report.pagerecnum}"/></td></tr>
<tr><td>Excel 模板</td><td><c:out value="${report.exceltpl_file}"/> 工作表 <c:out value="${report.tplsheet_name}"/></td></tr>
<tr><td>数据模板</td><td><c:out value="${report.datatpl_file}"/></td></tr>
<tr><td>创建</td><td><c:out value="${report.creator}"/> <c:out value="${report.creatordate}"/></td></tr>
<tr><td>修改</td><td><c:out value="${report.modifier}"/> <c:out value="${report.modifydate}"/></td></tr>
</table>
<%@ include file="../footer.jspf" %>
