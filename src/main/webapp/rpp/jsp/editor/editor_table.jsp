<%@ include file="../header.jspf" %>
<%@ include file="editor_nav.jspf" %>
<c:set var="f" value="${t10_reportEditorActionForm}"/>
<c:set var="defs" value="${tableObj.define.defineMap}"/>
<form method="post" action="${ctx}/rpp/editor/editReportDataTpl_table.do">
<input type="hidden" name="p_reportkey" value="<c:out value='${rk}'/>"/>
<input type="hidden" name="tableid" value="<c:out value='${f.tableid}'/>"/>
<input type="hidden" name="actiontype" value="table_edit"/>
<table>
<tr><td>表格ID</td><td><input name="id" value="<c:out value='${tableObj.id}'/>"/></td></tr>
<tr><td>类型</td><td><select name="type"><c:forEach var="o" items="${typeMap}"><option value="${o.value}" ${o.value == f.type ? 'selected' : ''}>${o.label}</option></c:forEach></select></td></tr>
<tr><td>样式</td><td><select name="classtype"><c:forEach var="o" items="${classtypeMap}"><option value="${o.value}" ${o.value == f.classtype ? 'selected' : ''}>${o.label}</option></c:forEach></select></td></tr>
<tr><td>动态列</td><td><input name="dynamic_cols" value="<c:out value='${tableObj.dynamic_cols}'/>"/> 固定列 <input name="dynamic_indic_cols" value="<c:out value='${tableObj.dynamic_indic_cols}'/>"/></td></tr>
</table>
<h4>定义（勾选的生效，行列号从1起）</h4>
<table class="grid">
<c:forEach var="k" items="${allDefineList}"><tr><td><label><input type="checkbox" name="define_${k}" value="1" ${empty defs[k] ? '' : 'checked'}/> ${k}</label></td><td><input name="${k}" size="6" value="<c:out value='${defs[k]}'/>"/></td></tr></c:forEach>
<c:forEach var="k" items="${dynamicDefineList}"><tr><td><label><input type="checkbox" name="define_${k}" value="1" ${empty defs[k] ? '' : 'checked'}/> ${k}</label> (dynamiclist)</td><td><input name="${k}" size="6" value="<c:out value='${defs[k]}'/>"/></td></tr></c:forEach>
</table>
<h4>数据</h4>
<table class="grid"><tr><th>#</th><th>类型</th><th>名称</th><th>值 / SQL</th><th>beused</th><th>pk</th><th>rel</th><th>islast</th><th></th></tr>
<c:forEach var="d" items="${datas}" varStatus="s"><c:set var="j" value="${s.index}"/>
<tr><td>${j}</td><td><c:out value="${d.type}"/></td>
<td><c:choose><c:when test="${d.type == 'function'}"><select name="name_${j}"><c:forEach var="o" items="${functionMap}"><option value="${o.key}" ${o.key == d.name ? 'selected' : ''}>${o.value}</option></c:forEach></select></c:when>
<c:otherwise><input name="name_${j}" value="<c:out value='${d.name}'/>"/></c:otherwise></c:choose></td>
<td><textarea name="val_${j}" rows="3" cols="50"><c:out value="${d.val}"/></textarea></td>
<td><input name="beused_${j}" size="8" value="<c:out value='${d.beused}'/>"/></td>
<td><input name="pk_${j}" size="8" value="<c:out value='${d.pk}'/>"/></td>
<td><input name="rel_${j}" size="8" value="<c:out value='${d.rel}'/>"/></td>
<td><select name="isSplitLast_${j}"><option value=""></option><c:forEach var="o" items="${truefalseMap}"><option value="${o.key}" ${o.key == d.isSplitLast ? 'selected' : ''}>${o.value}</option></c:forEach></select></td>
<td><c:url var="dl" value="/rpp/editor/editReportDataTpl_table.do"><c:param name="p_reportkey" value="${rk}"/><c:param name="tableid" value="${f.tableid}"/><c:param name="actiontype" value="table_data_del"/><c:param name="lineID" value="${j}"/></c:url><a href="${dl}">删除</a></td></tr>
</c:forEach></table>
<input type="submit" value="保存表格"/>
</form>
<form method="post" action="${ctx}/rpp/editor/editReportDataTpl_table.do" style="margin-top:8px">
<input type="hidden" name="p_reportkey" value="<c:out value='${rk}'/>"/>
<input type="hidden" name="tableid" value="<c:out value='${f.tableid}'/>"/>
新增数据 <select name="actiontype"><c:forEach var="o" items="${dataMap}"><option value="table_data_add_${o.key}">${o.value}</option></c:forEach></select>
<input type="submit" value="新增"/>
</form>
<p><c:url var="td" value="/rpp/editor/editReportDataTpl_table.do"><c:param name="p_reportkey" value="${rk}"/><c:param name="tableid" value="${f.tableid}"/><c:param name="actiontype" value="table_del"/></c:url><a href="${td}" onclick="return confirm('删除该表格?')">删除表格</a></p>
<%@ include file="../footer.jspf" %>
