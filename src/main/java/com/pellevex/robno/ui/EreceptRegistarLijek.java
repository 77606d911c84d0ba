/*
 * Maintains the link between imported eLijek products (table elijek) and articles in nomen, which
 * is stored in nomen.ELIJEKID. The user enters a product id, and citanje loads the product and the
 * article already linked to it. The user then enters an article code, and unosIspravanDo resolves
 * it to a nomen SIFRA. upis writes the product id into that article's ELIJEKID, and brisanje sets
 * it back to 0. Both add a SIFRAP filter when Opcije.nomenpred is on. Selecting a row in the list
 * fills the same fields, and after each successful action the list is re-queried and the form
 * cleared.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EreceptRegistarLijek extends RegistarFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * onItemSelect reads these columns by position: 0 product id, 1 to 6 descriptive fields, 7
	 * SIFRA. Because of the left join, SIFRA is 0 for a product with no linked article.
	 */
	public static final String SQL_LIST = "SELECT   EL.PROIZVOD_UID ELIJEK,EL.PROIZVOD_NAZIV NAZIV, EL.PROIZVODJAC_NAZIV PROIZ,EL.PROIZVOD_OBLIK_NAZIV OBLIK, EL.DOZA, EL.PAK, EL.FOND_SIFRA FOND,coalesce(N.SIFRA,0)SIFRA, N.ID  FROM elijek EL left outer join nomen N on EL.PROIZVOD_UID=N.ELIJEKID  order by 1";
	/**
	 * Same rows as the list, passed to the printed report.
	 */
	public static final String SQL_REPORT = "SELECT  EL.PROIZVOD_UID ELIJEK, EL.PROIZVOD_NAZIV NAZIV, EL.PROIZVODJAC_NAZIV PROIZ,EL.PROIZVOD_OBLIK_NAZIV OBLIK, EL.DOZA, EL.PAK, EL.FOND_SIFRA FOND,coalesce(N.SIFRA,0)SIFRA, N.ID  FROM elijek EL left outer join nomen N on EL.PROIZVOD_UID=N.ELIJEKID order by 1 ";

	/**
	 * Key of the elijek row being edited, taken from txtSifra.
	 */
	private int elijekid = 0;
	/**
	 * SIFRA of the nomen article that upis and brisanje update.
	 */
	private int sifran = 0;
	private int fond = 0;
	private String bar_kod = "";
	/**
	 * Flip-flop used by the focus-sink field to alternate focus between the buttons and the
	 * article code field.
	 */
	private boolean bio = false;
	private String naziv = "";
	private String oblik = "";
	private String doza = "";
	private String pak = "";
	private String proiz = "";
	private JTextField txtSifra;
	private JTextField txtNaziv;
	private JTextField txtOblik;
	private JTextField txtDoza;
	private JTextField txtPak;
	private JTextField txtProiz;
	private JTextField txtFondSifra;
	private JTextField txtBar;
	private JTextField txtSifranNatpis;
	private JTextField txtSifran;
	/**
	 * Invisible field after the article code field. Tabbing into it runs validation and sends
	 * focus onward.
	 */
	private JTextField txtRadiFokusa;
	private DBTableModel mdlSpisak;
	
	public EreceptRegistarLijek(Application aApp) {
		super(aApp, 750, 280);
		setTitle("Registar eLijekova");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		// boje
		super.pnlGlavni.setBackground(new Color(246,160,41));
		super.pnlUnos.setBackground(new Color(246,160,41));
    	txtPomoc.setBackground(new Color(241, 191, 122));
    	SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	protected void initComponents() {

		Color boja=new Color(241, 191, 122);
		
		txtNaziv = SwingUtil.createReadOnlyTextField(420, 2,Color.black,boja);
		txtProiz = SwingUtil.createReadOnlyTextField(420, 2,Color.black,boja);
		txtOblik = SwingUtil.createReadOnlyTextField(420, 2,Color.black,boja);
		txtDoza = SwingUtil.createReadOnlyTextField(420, 2,Color.black,boja);
		txtPak = SwingUtil.createReadOnlyTextField(420, 2,Color.black,boja);
		txtFondSifra = SwingUtil.createReadOnlyTextField(60, 4,Color.black,boja);
		txtSifra = SwingUtil.createSelectAllTextField(60, true,4);
		txtSifra.setDocument (new NumberDocument(6));
		txtSifra.addKeyListener(KeyListeners.browseElijek(txtSifra, application));
		txtBar  = SwingUtil.createSelectAllTextField(75,true);
		txtBar.setDocument (new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		txtBar.addFocusListener(new SviPodaciZaSifruListener(this));
		txtBar.addKeyListener(KeyListeners.browseNomen(txtBar, application,potvrda));
		txtSifran = SwingUtil.createReadOnlyTextField(40, 4,Color.black,boja);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(300, 2,Color.black,boja);
		// Fills the article name field from NOMEN by the code held in txtSifran.
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran, txtSifranNatpis, "NOMEN", "SIFRA", "NAZIV"));
		txtRadiFokusa = SwingUtil.createTransparentSelectAllTextField(-1);
		txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
		txtRadiFokusa.setNextFocusableComponent(pnlButtons.getComponent(0));

	}

	@Override
	protected void layoutComponents(Container aContainer) {
		JPanel content = createGridPane(0,1, false);
		content.setOpaque(false);
		JPanel row = createFlowPane();
		row.add(SwingUtil.createJLabel("eLijek: ",120,Color.black));
		row.add(txtSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Naziv: ",120,Color.black));
		row.add(txtNaziv);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Proizvođač: ",120,Color.black));
		row.add(txtProiz);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Oblik: ",120,Color.black));
		row.add(txtOblik);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Doza: ",120,Color.black));
		row.add(txtDoza);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Pakovanje: ",120,Color.black));
		row.add(txtPak);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Fond: ",120,Color.black));
		row.add(txtFondSifra);
		content.add(row);
		row = createFlowPane();
		row.add(SwingUtil.createJLabel("Šifra: ",120,Color.black));
		row.add(txtBar);
		row.add(txtSifran);
		row.add(txtSifranNatpis);
		row.add(txtRadiFokusa);
		content.add(row);
		aContainer.add(content);
	}

	@Override
	public void onShow() {
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	@Override
	protected void configureTable() {
		// The table has no columns before onShow sets a query, so there is nothing to size yet.
		if (mdlSpisak.getColumnCount() == 0) return;
		tblSpisak.setAutoCreateRowSorter(true);
		SwingUtil.setColumn(tblSpisak, "ELIJEK", 40, 60, 150);
		SwingUtil.setColumn(tblSpisak, "NAZIV", 70, 225, 265);
		SwingUtil.setColumn(tblSpisak, "PROIZ", 70, 225, 265);
		SwingUtil.setColumn(tblSpisak, "OBLIK", 30, 60, 280);
		SwingUtil.setColumn(tblSpisak, "DOZA", 50, 70, 150);
		SwingUtil.setColumn(tblSpisak, "PAK", 50, 70, 150);
		SwingUtil.setColumn(tblSpisak, "FOND", 40, 60, 150);
		SwingUtil.setColumn(tblSpisak, "SIFRA", 40, 60, 150);
		// Zero widths hide the ID column while it stays in the model.
		SwingUtil.setColumn(tblSpisak, "ID", 0, 0, 0);
		super.configureTable();
	}

	@Override
	public void saEkrana() {
		// Non-numeric or empty text becomes 0, which later validation treats as "no product
		// entered".
		elijekid = NumberUtil.strToIntDef(txtSifra.getText().trim(), 0);
		sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(), 0);
		bar_kod = txtBar.getText().trim();
	}

	@Override
	public void naEkran() {
		txtNaziv.setText(slogPronadjen ? naziv : "");
		txtProiz.setText(slogPronadjen ? proiz : "");
		txtOblik.setText(slogPronadjen ? oblik : "");
		txtDoza.setText(slogPronadjen ? doza : "");
		txtPak.setText(slogPronadjen ? pak : "");
		txtFondSifra.setText(slogPronadjen ? (""+fond) : "");
		txtSifran.setText(slogPronadjen ? (""+sifran) : "");
		// The code field is shown with the linked article's SIFRA, so 0 appears when a found
		// product has no article.
		txtBar.setText(slogPronadjen ? (""+sifran) : "");
		txtBar.selectAll();
		NazivPoKljucuListener.odreagujZa(txtSifran);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		// The product field itself always passes, so it can be left to trigger a lookup.
		if (aControl == txtSifra) {
			return true;
		}
		if (elijekid == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite eLijek!");
			SwingUtil.setFocusTo(txtSifra, true);
			return false;
		}
		if (aControl == txtBar) {
			bio = false;
			// naziv is filled only by citanje, so an empty name means the entered id matched no
			// elijek row.
			if (elijekid != 0 && naziv.length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan eLijek!");
				SwingUtil.setFocusTo(txtSifra, true);
				return false;
			}
			return true;
		}
		// The typed code is resolved to a nomen ID, and the article's SIFRA and name are taken
		// from that row. An unmatched code leaves sifran at 0 and both fields blank.
		dodajUslov("ID", Procedure.nadjiNomenId(bar_kod));
		CursorTableModel rs = readTab("nomen");
		boolean result = !rs.isEmpty();
		sifran = result ? rs.getIntAtCol("SIFRA") : 0;
		txtSifran.setText(result ? rs.getStringAtCol("SIFRA") : "");
		txtSifranNatpis.setText(result ? rs.getStringAtCol("NAZIV") : "");
		// Only a non-empty code that resolved to nothing is rejected, so an empty code passes with
		// sifran 0.
		if (bar_kod.length() > 0 && txtSifranNatpis.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, "Neispravna šifra artikla !", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
			bio = false;
			SwingUtil.setFocusTo(txtBar, true);
			return false;
		}
		if (aControl == txtRadiFokusa) {
			SystemOut.println("----------bio----"+bio);
			// On the first pass focus moves to the first button and bio becomes true. The next
			// pass sends it back to the code field and resets bio.
			if (bio) {
				SwingUtil.setFocusTo(txtBar, true);
				bio = false;
				return true;
			} else {
				SwingUtil.setFocusTo(pnlButtons.getComponent(0), true);
				bio = true;
				return true;
			}
		}
		return true;
	}
	
	@Override
	public void deletePressed(Component aControl) {
		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl) {
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarElijek", this.getTitle());
		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        	paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
        	new PokreniReport(
					"RegistarElijek",
					SQL_REPORT,
					null,
					paramsMap,
					application,
					sd.naStampac,
					sd.stampacOpciono);
		}
	}

	@Override
	public boolean citanje() {
		// The product row is looked up by PROIZVOD_UID, and every display field falls back to
		// empty or 0 when it is absent.
		dodajUslov("PROIZVOD_UID", elijekid);
		CursorTableModel rs = readTab("elijek");
		slogPronadjen = !rs.isEmpty();
		naziv = slogPronadjen ? rs.getStringAtCol("PROIZVOD_NAZIV") : "";
		proiz = slogPronadjen ? rs.getStringAtCol("PROIZVODJAC_NAZIV") : "";
		oblik = slogPronadjen ? rs.getStringAtCol("PROIZVOD_OBLIK_NAZIV") : "";
		doza = slogPronadjen ? rs.getStringAtCol("DOZA") : "";
		pak = slogPronadjen ? rs.getStringAtCol("PAK") : "";
		fond = slogPronadjen ? rs.getIntAtCol("FOND_SIFRA") : 0;
		// With per-company articles enabled, the article lookup is limited to this company's rows.
		if (Opcije.nomenpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("ELIJEKID", elijekid);
		rs = findCol("nomen", "SIFRA");
		// The article search runs even when the product was not found, but its result is then
		// ignored and sifran becomes 0.
		sifran = slogPronadjen && !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		return slogPronadjen;
	}

	@Override
	public boolean upis() {
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		// Parameter order must match the placeholders in the WHERE text below: SIFRAP first when
		// enabled, then SIFRA.
		if (Opcije.nomenpred) paramsUpdate.add(Procedure.sifra_preduzeca);
		paramsUpdate.add(sifran);
	  return IzmjenaPoljaZaDokument.izmjeniPolje(
			  elijekid,
		"nomen",
		"ELIJEKID",
		  " where  " + 
					(Opcije.nomenpred ? "  SIFRAP=? AND " : "") + 
					" SIFRA=? ",
				paramsUpdate);
	}
	
	@Override
	public boolean brisanje() {
		// Unlinking writes 0 into ELIJEKID for the same article that upis would update.
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		if (Opcije.nomenpred) paramsUpdate.add(Procedure.sifra_preduzeca);
		paramsUpdate.add(sifran);
		return IzmjenaPoljaZaDokument.izmjeniPolje(
			0,
			"nomen",
			"ELIJEKID",
			  " where  " + 
					(Opcije.nomenpred ? "  SIFRAP=? AND " : "") + 
					" SIFRA=? ",
				paramsUpdate);
	}

	@Override
	public void posleUspeleAkcije() {
		mdlSpisak.requery();
		// Clearing slogPronadjen makes naEkran blank every display field.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtSifra, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the product id and column 7 the linked SIFRA, following the SQL_LIST column
		// order.
		elijekid = Integer.valueOf(mdlSpisak.getValueAt(aRow, 0).toString());
		txtSifra.setText(""+elijekid);
		txtNaziv.setText(""+mdlSpisak.getValueAt(aRow, 1));
		txtProiz.setText(""+mdlSpisak.getValueAt(aRow, 2));
		txtOblik.setText(""+mdlSpisak.getValueAt(aRow, 3));
		txtDoza.setText(""+mdlSpisak.getValueAt(aRow, 4));
		txtPak.setText(""+mdlSpisak.getValueAt(aRow, 5));
		txtFondSifra.setText(""+mdlSpisak.getValueAt(aRow, 6));
		sifran = Integer.valueOf(mdlSpisak.getValueAt(aRow, 7).toString());
		txtSifran.setText(""+sifran);
		txtBar.setText(""+sifran);
		// The listeners are run on the article code field so its dependent fields are refreshed as
		// if the user had left it.
		SviPodaciZaSifruListener.odreagujZa(txtBar);
		NazivPoKljucuListener.odreagujZa(txtBar);
		if(aEditMode) {
			SwingUtil.setFocusTo(txtBar, true);
		}
	}

}
