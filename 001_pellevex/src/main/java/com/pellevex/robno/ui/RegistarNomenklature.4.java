package com.pellevex.robno.ui;

import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.table.HeaderTableRender;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class RegistarNomenklature extends PrometFrame
{

	/**
	 * Evaluated once when the class loads. It adds a "?" placeholder only when Opcije.nomenpred is
	 * on, and onShow passes its parameter list only in that case, so placeholders and parameters
	 * stay in step.
	 */
	public static final String opcN = Opcije.nomenpred ? " where N.SIFRAP=? " : "";
	private String naziv = "";
	private int godina = 0;
	private int nomenid = 0;
	boolean opcija_trigma = false;
	boolean opcija_multilevel = false;
	boolean opcija_lala_i_laco = false;
	String ereceptKorisnikIme = null;

	private JTextField txtBarkod;
	private JTextField txtSifras;
	private JTextField txtNabcena;
	private DBTableModel mdlSpisakCen;
	private DBTableModel mdlSpisakBar;
	private JTable tblSpisakCen;
	private JTable tblSpisakBar;
	CursorTableModel kursor_zaListu;

	protected JTable createTableBar() {
		JTable table = new JTable();
		// Width is 250 scaled by fw, but never below 250. When fh is below 1 the height is fixed
		// at 127. Otherwise it is mrezaHPromet, less 35 for butik, dragstes or apoteka with an
		// eRecept user, scaled by fh and at least 150. For example, with fh 1.2, mrezaHPromet 200
		// and butik on, (200-35)*1.2 gives 198.
		table.setPreferredScrollableViewportSize(new Dimension(Math.max((int)(250.0 * Procedure.fw), 250), Procedure.fh < 1 ? 127 : Math.max((int)(Procedure.fh * (mrezaHPromet - (Opcija.ukljuceno(Opcija.BUTIK) || Dodatak.dragstes() || (ereceptKorisnikIme != null && Opcije.apoteka) ? 35 : 0))), 150)));
		if (Procedure.fh < 1) {
			// The header font never drops below 9 points. For example, fh 0.8 gives 8, which is
			// raised to 9. Row height is only scaled when fh is at least 1.
			table.getTableHeader().setFont(new java.awt.Font("SansSerif", Font.PLAIN, Math.max((int)(11 * Procedure.fh), 9)));
		} else {
			table.getTableHeader().setFont(new java.awt.Font("SansSerif", Font.BOLD, Math.max((int)(11 * Procedure.fh), 9)));
			table.setRowHeight((int)(20 * Procedure.fh));
		}
		// With auto-resize off, columns keep the widths set in configureTableBar, and the extra
		// butik columns can make the table wider than its viewport.
		if (Opcija.ukljuceno(Opcija.BUTIK))
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setFont(fontPolja);
		table.addMouseListener(new MouseInputAdapter() {

			@Override
			public void mouseClicked(MouseEvent aEvent)
			{
				JTable jTable = (JTable) aEvent.getComponent();
				int row = jTable.getSelectedRow();
				int col = jTable.getSelectedColumn();
				String name = "BAR";
				// A click with no selection yields -1 for row or column, and such clicks are
				// ignored.
				if (row > -1 && col > -1) {
					onItemSelect(row, col, aEvent.getClickCount() > 1, name);
				}
			}

		});
		table.setBackground(bojaMreze);
		table.setForeground(Color.BLUE);
		table.setFocusable(false);
		return table;
	}

	protected void layoutComponentsUnos(Container aContainer)
	{
		aContainer.setLayout(new BorderLayout());

		JPanel textPolja = createBorderPane();
		
		textPolja.add(buildNomenPanel(), BorderLayout.NORTH);
		
		
		JPanel zapad = createBorderPane();
		zapad.add(textPolja, BorderLayout.NORTH);

		JPanel istok = createBorderPane();
		istok.add(buildCenovnikPanel(), BorderLayout.NORTH);
		istok.add(SwingUtil.wrapInScrollPane(getTableCen(), true, true), BorderLayout.CENTER);

		aContainer.add(zapad, BorderLayout.WEST);
		aContainer.add(istok, BorderLayout.EAST);

	}

	protected void layoutComponentsEast(Container aContainer)
	{
		JPanel istok = createBorderPane();
		SwingUtil.addEmptyBorder(istok, 0, 1, 10, 1);

		istok.add(SwingUtil.wrapInScrollPane(getTableBar(), true, Opcija.ukljuceno(Opcija.BUTIK)), BorderLayout.SOUTH);
		aContainer.add(istok);

	}

	protected void layoutComponentsSaldo(Container aContainer)
	{
		if (Dodatak.dragstes() || (Dodatak.siki() && !Opcija.opis(Opcija.SINHRONIZACIJA).equalsIgnoreCase("BEZSIFRI"))) {
			JPanel red = createFlowPane(0, 0);
			red.add(createButton(new IzvStampaPodatakaAction(this, "Export", "", ImageCache.getIcon("osnova/return_arrow_16.png"))));
			aContainer.add(red);
		}
	}

	/**
	 * @return the tblSpisakCen
	 */
	public final JTable getTableCen()
	{
		// Created once and reused, so setModel and the column setup in onShow1 act on the table
		// already placed in the layout.
		if (tblSpisakCen == null) {
			tblSpisakCen = createTableCen();
		}
		SystemOut.println("tblSpisakCen");
		return tblSpisakCen;
	}

	/**
	 * @return the tblSpisakBar
	 */
	public final JTable getTableBar()
	{
		if (tblSpisakBar == null) {
			tblSpisakBar = createTableBar();
		}
		SystemOut.println("tblSpisakBar");
		return tblSpisakBar;
	}

	/**
	 * A name containing "BAR" means the barcode table, which copies the code in column 2. Any
	 * other name means the price table, which copies the Skl value in column 0.
	 */
	protected void onItemSelect(int aRow, int aColumn, boolean aEditMode, String aName) {
		SystemOut.println("aName" + aName);
		if (aName.contains("BAR")) {
			if (mdlSpisakBar.getValueAt(aRow, 1).toString().contains("B")) {
				txtBarkod.setText(mdlSpisakBar.getValueAt(aRow, 2).toString());
			} else {
				txtBarkod.setText(mdlSpisakBar.getValueAt(aRow, 2).toString());
			}
		} else {
			txtSifras.setText(mdlSpisakCen.getValueAt(aRow, 0).toString());
			txtSifras.setFocusable(true);
			unosIspravanDo(txtNabcena);
			CitanjaPoTab2Listener.odreagujZa(txtNabcena);
			NazivPoKljucuListener.odreagujZa(txtSifras);
		}
		// A double click also moves focus to the field that was filled.
		if (aEditMode) {
			if (aName.contains("BAR")) {
				SwingUtil.setFocusTo(txtBarkod, true);
			} else {
				SwingUtil.setFocusTo(txtSifras, true);
			}
		}
	}

	@Override
	public void deletePressed(Component aControl)
	{
		// Reads the current record first. Nothing is deleted unless a record was found and the
		// user confirmed.
		citanje();
		if (!slogPronadjen) {
			return;
		}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Artikal " + "\"" + naziv + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}

	@Override
	public void onShow() {
		// The aliases must match the names passed to SwingUtil.setColumn in configureTable. "order
		// by 1" sorts by the first selected column, which is FAB_BROJ when opcija_trigma is on and
		// Naziv otherwise.
		final String SQL_LIST = "select " + (opcija_trigma ? " N.FAB_BROJ, " : "") + " N.NAZIV as 'Naziv',N.SIFRA as 'Sifra',N.JM ,P.PROCENAT as 'Porez',G.SIFRA as 'Grupa' from nomen as N " +
				" LEFT OUTER JOIN porez AS P ON  N.POREZID=P.ID " +
				" LEFT OUTER JOIN grupa AS G ON  N.GRUPAID=G.ID " + opcN + (Dodatak.dekor() ? " order by N.SIFRA desc " : " order by 1");
		ArrayList<Object> params = new java.util.ArrayList<>();
		params.add(Procedure.sifra_preduzeca);
		kursor_zaListu = DataCollector.vratiKursorZa(SQL_LIST, Opcije.nomenpred ? params : null);
		tblSpisak.setModel(kursor_zaListu);
		configureTable();
		onShow1();
	}

	public void onShow1()
	{
		ArrayList<Object> paramsCen = new ArrayList<>();
		if (Opcije.viseGodina) {
			paramsCen.add(godina);
		}
		paramsCen.add(nomenid);
		// Parameter order must follow the placeholders: C.GODINA=? comes before C.NOMENID=?, and
		// paramsCen adds godina first. Izlaz and Lager both include KOLREZ only under darko_str,
		// so Lager always equals Ulaz minus Izlaz. For example, KOLUL 10, KOLIZ 3 and KOLREZ 2
		// give Izlaz 5 and Lager 5. The aliases must match the names used in configureTableCen.
		final String SQL_LIST_CEN = ("select S.SIFRA as 'Skl', C.NABCENA as 'Nab.cena', C.PRODCENA as 'Pr.cena'")+ 
		(opcija_lala_i_laco ? ", C.LOKACIJA as Lokacija" : "")+
		(opcija_multilevel ?",C.PREPORUCENO 'Prep.cena'" : "")+
		" , L.KOLUL  as 'Ulaz',  L.KOLIZ"+(Dodatak.darko_str() ? "+L.KOLREZ"   :  "")+" as 'Izlaz'"+
		", (L.KOLUL - L.KOLIZ"+(Dodatak.darko_str() ?  "-L.KOLREZ" : "")+") as 'Lager', " +
		" L.DATUL 'Dat_z_Ul', L.DATIZ 'Dat_z_Iz' from cenovnik as C" +
		" LEFT OUTER JOIN skla AS S ON  C.SKLAID=S.ID" +
		" LEFT OUTER JOIN lager AS L ON  L.SKLAID=C.SKLAID   "+
		(Opcije.viseGodina ? " AND L.GODINA=C.GODINA " : "")+" AND L.NOMENID=C.NOMENID"+ 
		" WHERE  " + (Opcije.viseGodina? " C.GODINA=? AND " : "")+ " C.NOMENID = ? ORDER BY S.SIFRA";
		// The model is attached to the table before its query is set.
		getTableCen().setModel(mdlSpisakCen);
		mdlSpisakCen.setQuery(SQL_LIST_CEN, paramsCen);
		configureTableCen();
		ArrayList<Object> paramsBar = new ArrayList<>();
		paramsBar.add(nomenid);
		getTableBar().setModel(mdlSpisakBar);
		mdlSpisakBar.setQuery(SQL_LIST_BAR, paramsBar);
		configureTableBar();
	}

	@Override
	protected void configureTable()
	{
		if (kursor_zaListu.getColumnCount() != 0) {
			
			SwingUtil.setColumn(tblSpisak, "Naziv", 200, 360, 450);
			SwingUtil.setColumn(tblSpisak, "Sifra", 40, 60, 180);
			if (opcija_trigma)
				SwingUtil.setColumn(tblSpisak, "FAB_BROJ", 60, 80, 180);
			SwingUtil.setColumn(tblSpisak, "JM", 60, 80, 180);
			SwingUtil.setColumn(tblSpisak, "Porez", 60, 80, 180);
			SwingUtil.setColumn(tblSpisak, "Grupa", 60, 80, 180);
			super.configureTable();
		}

	}

	protected void configureTableCen()
	{
		if (mdlSpisakCen.getColumnCount() != 0) {
			getTableCen().setModel(mdlSpisakCen);

			SwingUtil.setColumn(getTableCen(), "Skl", 20, opcija_lala_i_laco ? 25 : 35, 80);

			// For authority levels 6 and 7, the purchase price column is collapsed to zero width
			// instead of being removed.
			if(Procedure.kor_ovl_apl == 6 || Procedure.kor_ovl_apl == 7)
				 SwingUtil.setColumn(getTableCen(), "Nab.cena", 0, 0, 0);
			
		}
		else
			SwingUtil.setColumn(getTableCen(), "Nab.cena", 20, opcija_lala_i_laco ? 50 : 63, 140);
		
			SwingUtil.setColumn(getTableCen(), "Pr.cena", 35, opcija_lala_i_laco ? 50 : 63, 140);
			if (opcija_multilevel)
				SwingUtil.setColumn(getTableCen(), "Prep.cena", 35, 63, 140);

		// This combination of authorities collapses all stock quantity and date columns to zero
		// width.
		if(Procedure.kor_ovlascenje == 1 && Procedure.kor_ovlascenje1 == 8)
		{
			SwingUtil.setColumn(getTableCen(), "Lager", 0, 0, 0);
			SwingUtil.setColumn(getTableCen(), "Ulaz", 0, 0, 0);
			SwingUtil.setColumn(getTableCen(), "Izlaz", 0, 0, 0);
			SwingUtil.setColumn(getTableCen(), "Dat_z_Ul", 0, 0, 0);
			SwingUtil.setColumn(getTableCen(), "Dat_z_Iz", 0, 0, 0);
		}
		else
		{
			SwingUtil.setColumn(getTableCen(), "Lager", 35, opcija_lala_i_laco ? 50 : 65, 130);
			SwingUtil.setColumn(getTableCen(), "Ulaz", 35, opcija_lala_i_laco ? 50 : 65, 130);
			SwingUtil.setColumn(getTableCen(), "Izlaz", 35, opcija_lala_i_laco ? 50 : 65, 130);
			SwingUtil.setColumn(getTableCen(), "Dat_z_Ul", 35, 70, 130);
			SwingUtil.setColumn(getTableCen(), "Dat_z_Iz", 35, 70, 130);
		}
		// This runs after setColumn, so widths given as base units are scaled by fw. For example,
		// fw 1.5 turns a preferred width of 63 into 94.
		for (int i = 0; i < tblSpisakCen.getColumnCount(); i++) {
			TableColumn col = tblSpisakCen.getColumnModel().getColumn(i);
			col.setMinWidth((int)(col.getMinWidth() * Procedure.fw));
			col.setPreferredWidth((int)(col.getPreferredWidth() * Procedure.fw));
			col.setMaxWidth((int)(col.getMaxWidth() * Procedure.fw));
			col.setWidth((int)(col.getWidth() * Procedure.fw));
		}

		JTableHeader header = getTableCen().getTableHeader();

		// The header renderer is wrapped only if it is not already a HeaderTableRender, so
		// repeated calls do not nest wrappers.
		if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
			header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
		}
		// JTable picks renderers by column class and has its own defaults for Double, Number and
		// Date. Each type is registered here so those defaults do not win over ColRowRender.
		ColRowRender colRowRend = new ColRowRender();
		tblSpisakCen.setDefaultRenderer(Object.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Double.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(String.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Long.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Date.class, colRowRend);
		tblSpisakCen.setDefaultRenderer(Timestamp.class, colRowRend);
	}

	protected void configureTableBar()
	{
		// With no columns, the barcode table is left without setup.
		if (mdlSpisakBar.getColumnCount() != 0) {
			getTableBar().setModel(mdlSpisakBar);

			SwingUtil.setColumn(getTableBar(), "Sifra", "Šifra", 20, 80, 120);
			SwingUtil.setColumn(getTableBar(), "Vrsta", 20, 55, 120);
			SwingUtil.setColumn(getTableBar(), "Kod", 40, 130, 190);
			if (Opcija.ukljuceno(Opcija.BUTIK)) {
				SwingUtil.setColumn(getTableBar(), "Serija", 60, 160, 200);
				SwingUtil.setColumn(getTableBar(), "Velicina", "Veličina", 60, 80, 130);
				SwingUtil.setColumn(getTableBar(), "Boja_sifra", "Boja šifra", 30, 45, 100);
				SwingUtil.setColumn(getTableBar(), "Boja_naziv", "Boja naziv", 90, 150, 300);
			}
		} else {
			return;

		}

		for (int i = 0; i < tblSpisakBar.getColumnCount(); i++) {
			TableColumn col = tblSpisakBar.getColumnModel().getColumn(i);
			col.setMinWidth((int)(col.getMinWidth() * Procedure.fw));
			col.setPreferredWidth((int)(col.getPreferredWidth() * Procedure.fw));
			col.setMaxWidth((int)(col.getMaxWidth() * Procedure.fw));
			col.setWidth((int)(col.getWidth() * Procedure.fw));
		}

		JTableHeader header = getTableBar().getTableHeader();

		if (!header.getDefaultRenderer().getClass().equals(HeaderTableRender.class)) {
			header.setDefaultRenderer(new HeaderTableRender(header.getDefaultRenderer()));
		}
		ColRowRender colRowRend = new ColRowRender();
		tblSpisakBar.setDefaultRenderer(Object.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Double.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(String.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Integer.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Long.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Date.class, colRowRend);
		tblSpisakBar.setDefaultRenderer(Timestamp.class, colRowRend);
	}

}
