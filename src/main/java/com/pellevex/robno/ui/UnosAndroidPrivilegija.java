/*
 * Maintains the table of Android privileges, where each row links a salesperson code
 * (putnik.SIFRA) to a warehouse by its skla ID. The form shows the warehouse by its code, so
 * saEkrana turns the typed code into skladisteId. citanje then reads the privilege by both keys
 * and turns the stored ID back into a code. upis, brisanje and deletePressed rely on the
 * komercijalista and skladisteId values left by the last saEkrana or citanje. After any successful
 * action, posleUspeleAkcije reloads the list from SQL_LIST and resets the form.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosAndroidPrivilegija extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * The LEFT OUTER JOINs keep privilege rows whose salesperson or warehouse has no match,
	 * leaving the name and code columns null. printPressed also uses this query as the report
	 * query.
	 */
	public static final String SQL_LIST =
		"select A.KOMERCIJALISTA AS Sifra, P.NAZIV AS Komercijalista, S.SIFRA AS SifraSkla, S.NAZIV AS Skladiste from androidprivilegije as A"
		+	" LEFT OUTER JOIN putnik as P ON A.KOMERCIJALISTA=P.SIFRA "
		+	" LEFT OUTER JOIN skla as S ON A.SKLAID=S.ID "
		+	" order by A.KOMERCIJALISTA";

	/**
	 * 0 stands for an empty field or text that is not a number.
	 */
	private int komercijalista = 0;
	/**
	 * skladiste is the warehouse SIFRA the user sees, and skladisteId is the skla ID that goes
	 * into androidprivilegije.SKLAID.
	 */
	private int skladiste = 0;
	private int skladisteId = 0;
	private JTextField txtKomercijalista;
	private JTextField txtkomercijalistaNatpis;
	private JTextField txtSkladiste;
	private JTextField txtSkladisteNatpis;

	private DBTableModel mdlSpisak;

	public UnosAndroidPrivilegija(Application aApp) {
		super(aApp);
		this.setTitle("Unos Android privilegija");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();
	}

	protected void initComponents() {
		txtKomercijalista = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtKomercijalista.setDocument(new NumberDocument(9));
		txtkomercijalistaNatpis = SwingUtil.createReadOnlyTextField(210);
		txtKomercijalista.addFocusListener(new NazivPoKljucuListener(txtKomercijalista, txtkomercijalistaNatpis, "putnik", "SIFRA", "NAZIV"));
		txtKomercijalista.addKeyListener(KeyListeners.browsePutnik(txtKomercijalista, application));
		txtKomercijalista.addFocusListener(new SviPodaciZaSifruListener(this));

		txtSkladiste = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtSkladiste.setDocument(new NumberDocument(3));
		txtSkladiste.addFocusListener(new ProveraUnosaListener(this));
		txtSkladisteNatpis = SwingUtil.createReadOnlyTextField(210);
		txtSkladiste.addFocusListener(new NazivPoKljucuListener(txtSkladiste, txtSkladisteNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSkladiste.addKeyListener(KeyListeners.browseSkla(txtSkladiste, application));
		// Tab from the warehouse field moves to the first component of pnlButtons.
		txtSkladiste.setNextFocusableComponent(pnlButtons.getComponent(0));
	}

	protected void layoutComponents(Container aContainer) {
		JPanel pnl = createGridPane(2,1);

		JPanel pnlRow = createFlowPane();
		pnlRow.add(SwingUtil.createJLabel("Komercijalista:", 100));
		pnlRow.add(txtKomercijalista);
		pnlRow.add(txtkomercijalistaNatpis);
		pnl.add(pnlRow);

		pnlRow = createFlowPane();
		pnlRow.add(SwingUtil.createJLabel("Skladiste:", 100));
		pnlRow.add(txtSkladiste);
		pnlRow.add(txtSkladisteNatpis);
		pnl.add(pnlRow);

		aContainer.add(pnl);
	}

	public void onShow(){
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	protected void configureTable() {
		// Column setup is skipped while the model has no columns, so setColumn is never asked for
		// a column that is missing.
		if (mdlSpisak.getColumnCount() == 0) {return;}
		SwingUtil.setColumn(getTable(), "Sifra", "Šifra", 40, 60, 150);
		SwingUtil.setColumn(getTable(), "Komercijalista", 200, 330, 600);
		SwingUtil.setColumn(getTable(), "SifraSkla", "Šifra skla.", 40, 70, 150);
		SwingUtil.setColumn(getTable(), "Skladiste", "Skladište", 150, 200, 250);
		super.configureTable();
	}

	public void saEkrana(){
		// strToIntDef falls back to 0, so an empty or non-numeric entry reads as "not entered".
		komercijalista = NumberUtil.strToIntDef(txtKomercijalista.getText().trim(), 0);
		skladiste = NumberUtil.strToIntDef(txtSkladiste.getText().trim(), 0);

		// Looks up the typed code among the current company's warehouses. For example, code 3
		// whose skla row has ID 41 gives skladisteId 41, and an unknown code gives 0.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skladiste);
		CursorTableModel rs = readTab("skla");
		boolean stavkaPronadjena = !rs.isEmpty();
		skladisteId = stavkaPronadjena ? rs.getIntAtCol("ID") : 0;
	}

	public void naEkran(){
		if(slogPronadjen) txtKomercijalista.setText(slogPronadjen ? komercijalista+"" : "");
		txtSkladiste.setText(slogPronadjen ? skladiste+"" : "");
		NazivPoKljucuListener.odreagujZa(txtKomercijalista);
		NazivPoKljucuListener.odreagujZa(txtSkladiste);

	}

	/**
	 * aControl marks how far to validate. Leaving the salesperson field needs no check, and
	 * leaving the warehouse field checks only the salesperson. Any other control checks both
	 * fields.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if(aControl == txtKomercijalista) return true;
		saEkrana();

		if (komercijalista == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Komercijalistu je neophodno unijeti.");
			SwingUtil.setFocusTo(txtKomercijalista, true);
			return false;
		}
		// The name field is filled by the lookup listener, so empty text here is taken to mean a
		// code with no putnik row.
		if (txtkomercijalistaNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komercijaliste.");
			SwingUtil.setFocusTo(txtKomercijalista, true);
			return false;
		}

		if(aControl == txtSkladiste) return true;
		if (skladiste == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Skladiste je neophodno unijeti.");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		if (txtSkladisteNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladista.");
			SwingUtil.setFocusTo(txtSkladiste, true);
			return false;
		}
		return true;
	}

	public void deletePressed(Component aControl){
		// The stored record is reread first, so the delete and the confirmation use its keys
		// rather than whatever is on screen.
		citanje();
		if(!slogPronadjen) return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Korisnika \""+komercijalista+"\"");
		if(!potvrda) return;

		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl){
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// SQL_LIST has no placeholders, so the report is given an empty parameter list.
		ArrayList<Object> params = new ArrayList<Object>();

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarAndroidPrivilegija", this.getTitle());

		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarAndroidPrivilegija", SQL_LIST, params, paramsMap, this.application, sd.naStampac, sd.stampacOpciono);
		}
	}

	public boolean citanje(){
		// The privilege row is found by salesperson and skladisteId, which saEkrana has just
		// derived from the typed warehouse code.
		saEkrana();

		dodajUslov("KOMERCIJALISTA", komercijalista);
		dodajUslov("SKLAID", skladisteId);
		CursorTableModel rs = readTab("androidprivilegije");
		slogPronadjen = !rs.isEmpty();
		komercijalista = slogPronadjen ? rs.getIntAtCol("KOMERCIJALISTA") : 0;
		skladisteId = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;

		// The stored SKLAID is looked up again in skla to get back the warehouse code. skladiste
		// becomes 0 when that lookup finds no row.
		dodajUslov("ID", skladisteId);
		rs = readTab("skla");
		skladiste = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

		return slogPronadjen;
	}

	public boolean upis(){
		// Both key columns make up the whole row, so the insert carries just this pair.
		dodajUslov("KOMERCIJALISTA", komercijalista);
		dodajUslov("SKLAID", skladisteId);
		return insertTab("androidprivilegije");
	}

	public boolean brisanje(){
		dodajUslov("KOMERCIJALISTA", komercijalista);
		dodajUslov("SKLAID", skladisteId);
		return deleteTab("androidprivilegije");
	}

	public void posleUspeleAkcije(){
		mdlSpisak.requery();
		// With slogPronadjen false, naEkran clears the warehouse field but keeps the salesperson
		// text, and the name lookups then run again.
		slogPronadjen = false;
		naEkran();
		SwingUtil.setFocusTo(txtKomercijalista, true);

	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtKomercijalista.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		// The warehouse code column is null for a privilege whose SKLAID has no skla row, because
		// of the LEFT JOIN, so an empty field is used instead.
		txtSkladiste.setText(mdlSpisak.getValueAt(aRow, 2) == null ? "" : mdlSpisak.getValueAt(aRow, 2).toString());
		NazivPoKljucuListener.odreagujZa(txtKomercijalista);
		NazivPoKljucuListener.odreagujZa(txtSkladiste);

	}
}
