/*
 * Maintains the registry of Android devices. Each device is identified by its IMEI text (UREDJAJ)
 * and assigned to a salesperson, with a flag for access to all clients. saEkrana copies the IMEI,
 * salesperson code and checkbox into fields. citanje looks the device up by IMEI and fills the
 * salesperson and flag from the stored row. Before inserting, upis checks a limit taken from
 * Opcija.ANDROID. After any successful action, posleUspeleAkcije reloads the list and resets the
 * form.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosAndroidUredjaja extends RegistarFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Salespeople missing from putnik still appear in the list, with a null name, because of the
	 * LEFT OUTER JOIN. printPressed reuses this query for the report.
	 */
	public static final String SQL_LIST =
		"select A.UREDJAJ AS IMEI, A.KOMERCIJALISTA AS Sifra, P.NAZIV AS Komercijalista from androiduedjaji as A"
		+	" LEFT OUTER JOIN putnik as P ON A.KOMERCIJALISTA=P.SIFRA "
		+	" order by A.KOMERCIJALISTA";

	private String androidUredjaj = "";
	private int komercijalista = 0;
	/**
	 * Mirrors the "SVI KOMITENTI" checkbox and is stored in SVI_KOMITENTI as "D" or "N".
	 */
	private boolean sviKomitenti = false;
	private JTextField txtAndroidUredjaj;
	private JTextField txtKomercijalista;
	private JTextField txtkomercijalistaNatpis;
	private JCheckBox checkAdministrator;

	private DBTableModel mdlSpisak;

	public UnosAndroidUredjaja(Application aApp) {
		super(aApp);
		this.setTitle("Unos Android uredjaja");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();
	}

	protected void initComponents() {
		checkAdministrator = SwingUtil.createJCheckBox("SVI KOMITENTI");
		txtAndroidUredjaj = SwingUtil.createSelectAllTextField(236, true);
		txtAndroidUredjaj.addFocusListener(new ProveraUnosaListener(this));
		txtAndroidUredjaj.setDocument(new StringDocument(20));

		txtKomercijalista = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		txtKomercijalista.setDocument(new NumberDocument(9));
		txtkomercijalistaNatpis = SwingUtil.createReadOnlyTextField(200);
		txtKomercijalista.addFocusListener(new NazivPoKljucuListener(txtKomercijalista, txtkomercijalistaNatpis, "putnik", "SIFRA", "NAZIV"));
		txtKomercijalista.addKeyListener(KeyListeners.browsePutnik(txtKomercijalista, application));
		txtKomercijalista.addFocusListener(new SviPodaciZaSifruListener(this));
		// Tab from the salesperson field moves to the first component of pnlButtons.
		txtKomercijalista.setNextFocusableComponent(pnlButtons.getComponent(0));

	}

	protected void layoutComponents(Container aContainer) {
		JPanel pnl = createGridPane(2,1);

		JPanel pnlRow = createFlowPane();
		pnlRow.add(SwingUtil.createJLabel("IMEI kod Android uredjaj:", 150));
		pnlRow.add(txtAndroidUredjaj);
		pnl.add(pnlRow);

		pnlRow = createFlowPane();
		pnlRow.add(SwingUtil.createJLabel("Komercijalista:", 150));
		pnlRow.add(txtKomercijalista);
		pnlRow.add(txtkomercijalistaNatpis);
		pnlRow.add(checkAdministrator);
		pnl.add(pnlRow);

		aContainer.add(pnl);
	}

	public void onShow(){
		mdlSpisak.setQuery(SQL_LIST);
		configureTable();
	}

	protected void configureTable() {
		// Skips column setup while the model has no columns yet.
		if (mdlSpisak.getColumnCount() == 0) {return;}
		SwingUtil.setColumn(tblSpisak, "IMEI", 100, 150, 400);
		SwingUtil.setColumn(tblSpisak, "Sifra", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Komercijalista", 120, 200, 800);
		super.configureTable();
	}

	public void saEkrana(){
		// An empty or non-numeric salesperson code becomes 0.
		komercijalista = NumberUtil.strToIntDef(txtKomercijalista.getText().trim(), 0);
		androidUredjaj = txtAndroidUredjaj.getText().trim();
		sviKomitenti = checkAdministrator.isSelected();
	}

	/**
	 * The IMEI field is only overwritten when a record was found. The checkbox always follows
	 * sviKomitenti.
	 */
	public void naEkran(){
		if(slogPronadjen) txtAndroidUredjaj.setText(androidUredjaj);
		txtKomercijalista.setText(slogPronadjen ? komercijalista+"" : "");
		checkAdministrator.setSelected(sviKomitenti);
		NazivPoKljucuListener.odreagujZa(txtKomercijalista);
	}

	/**
	 * Validation runs up to aControl. Leaving the IMEI field needs no check, leaving the
	 * salesperson field checks only the IMEI, and any other control checks all fields.
	 */
	public boolean unosIspravanDo(Component aControl) {
		if(aControl == txtAndroidUredjaj) return true;
		saEkrana();

		if (androidUredjaj.length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "IMEI kod uredjaja je neophodno unijeti.");
			SwingUtil.setFocusTo(txtAndroidUredjaj, true);
			return false;
		}
		if(aControl == txtKomercijalista) return true;

		if (komercijalista == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Komercijalistu je neophodno unijeti.");
			SwingUtil.setFocusTo(txtKomercijalista, true);
			return false;
		}
		// An empty name field is taken to mean that the lookup listener found no salesperson with
		// this code.
		if (txtkomercijalistaNatpis.getText().length() == 0){
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komercijaliste.");
			SwingUtil.setFocusTo(txtKomercijalista, true);
			return false;
		}
		return true;
	}

	public void deletePressed(Component aControl){
		// The device is reread by IMEI so that the delete applies only to a stored record.
		citanje();
		if(!slogPronadjen) return;

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Android uredjaj \""+androidUredjaj+"\"");
		if(!potvrda) return;

		super.deletePressed(aControl);
	}

	public void printPressed(Component aControl){
		Map<String,Object> paramsMap = new HashMap<String,Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		// The report query has no placeholders, so the parameter list stays empty.
		ArrayList<Object> params = new ArrayList<Object>();

		StampaDialog sd = new StampaDialog(application.getMainFrame(), "RegistarAndroidUredjaja", this.getTitle());

		if (sd.execute()) {
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			new PokreniReport("RegistarAndroidUredjaja", SQL_LIST, params, paramsMap, this.application, sd.naStampac, sd.stampacOpciono);
		}
	}

	public boolean citanje(){
		saEkrana();

		dodajUslov("UREDJAJ", androidUredjaj);
		CursorTableModel rs = readTab("androiduedjaji");
		slogPronadjen = !rs.isEmpty();
		komercijalista = slogPronadjen ? rs.getIntAtCol("KOMERCIJALISTA") : 0;
		// A device that is not found resets the salesperson to 0 and the flag to false, which
		// naEkran then shows.
		sviKomitenti = slogPronadjen ? rs.getBoolEunAtCol("SVI_KOMITENTI") : false;

		return slogPronadjen;
	}

	public boolean upis(){

		// Counts the distinct KOMERCIJALISTA groups in androiduedjaji. For example, devices held
		// by salespeople 5, 5 and 7 give 2.
		CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(T.SLOGOVI) SLOGOVI FROM (SELECT COUNT(KOMERCIJALISTA) SLOGOVI FROM androiduedjaji GROUP BY KOMERCIJALISTA)T", null);
		int br_slogova = (!slogovi.isEmpty()) ? slogovi.getIntAtCol("SLOGOVI") : 0;
		// An option value of 0 turns the limit off. With a limit of 2 and the count of 2 above,
		// the insert is refused because 2 >= 2.
		if(Opcija.vrednostInt(Opcija.ANDROID) != 0 && br_slogova >= Opcija.vrednostInt(Opcija.ANDROID)){
			SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za broj uređaja, molimo kontaktirajte administratora!");
			return false;
		}

		// The IMEI is passed as the key column, and the salesperson and flag are passed as written
		// values.
		dodajUslov("UREDJAJ", androidUredjaj);
		dodajUpis("KOMERCIJALISTA", komercijalista);
		dodajUpis("SVI_KOMITENTI", (sviKomitenti ? "D" : "N"));
		return insertTab("androiduedjaji");
	}

	public boolean brisanje(){
		dodajUslov("UREDJAJ", androidUredjaj);
		return deleteTab("androiduedjaji");
	}

	public void posleUspeleAkcije(){
		mdlSpisak.requery();
		slogPronadjen = false;
		naEkran();
		// With slogPronadjen false, naEkran clears the salesperson field and keeps the IMEI text.
		SwingUtil.setFocusTo(txtKomercijalista, true);

	}

	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		txtAndroidUredjaj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		// In edit mode, focus moves to the salesperson field. Otherwise the
		// SviPodaciZaSifruListener reaction for that field is triggered directly, without moving
		// focus.
		if(aEditMode){
			SwingUtil.setFocusTo(txtKomercijalista, true);
		}
		else{
			SviPodaciZaSifruListener.odreagujZa(txtKomercijalista);
		}
	}

}
