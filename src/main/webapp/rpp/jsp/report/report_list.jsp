<%@ include file="../header.jspf" %>
<h3>报表列表</h3>
<c:set var="f" value="${t10_reportActionForm}"/>
<form method="post" action="${ctx}/rpp/report/getT10_reportList.do">
  <input type="hidden" name="newsearchflag" value="1"/>
  编号 <input name="reportkey" value="<c:out value='${f.reportkey}'/>"/>
  名称 <input name="reportname" value="<c:out value='${f.reportname}'/>"/>
  类型 <select name="reportype"><c:forEach var="o" items="${reportTypeMap}"><option value="${o.value}" ${o.value == f.reportype ? 'selected' : ''}><c:out value="${o.label}"/></option></c:forEach></select>
  <input type="submit" value="查询"/>
</form>
${pageInfo}
<form method="post" action="${ctx}/rpp/report/deleteT10_reportDo.do">
<table class="grid">
<tr><th></th><th>编号</th><th>名称</th><th>类型</th><th>发布状态</th><th>参数</th><th>操作</th></tr>
<c:forEach var="r" items="${t10_reportList}">
<tr><td><input type="checkbox" name="selectReportkeys" value="<c:out value='${r.reportkey}'/>"/></td>
<td><a href="${ctx}/rpp/report/getT10_reportDisp.do?reportkey=<c:out value='${r.reportkey}'/>"><c:out value="${r.reportkey}"/></a></td>
<td><c:out value="${r.reportname}"/></td><td><c:out value="${r.reportype_disp}"/></td><td><c:out value="${r.deployflag_disp}"/></td>
<td>${r.ishavepara == '1' ? '有' : '无'}</td>
<td><c:url var="q" value=""><c:param name="reportkey" value="${r.reportkey}"/></c:url><c:url var="p" value=""><c:param name="p_reportkey" value="${r.reportkey}"/></c:url>
<a href="${ctx}/rpp/report/showReport.do${p}">显示</a>
<a href="${ctx}/rpp/report/testT10_report.do${p}">测试</a>
<a href="${ctx}/rpp/report/modifyT10_report.do${q}">修改</a>
<a href="${ctx}/rpp/parm/getT10_reportParmList.do${q}">参数</a>
<a href="${ctx}/rpp/report/sumT10_report.do${q}">摘要</a>
<a href="${ctx}/rpp/editor/editReportDataTpl.do${p}">编辑数据模板</a>
<a href="${ctx}/rpp/report/get_file_disp.do${q}&amp;type=1">数据模板</a>
<a href="${ctx}/rpp/report/get_file_disp.do${q}&amp;type=2">Excel模板</a></td></tr>
</c:forEach>
</table>
<input type="submit" value="删除所选" onclick="return confirm('删除所选报表?')"/>
</form>
<%@ include file="../footer.jspf" %>
