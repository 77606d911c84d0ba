/*
 * Swing form for keeping customer discount rows in kupac_rabat. Each row is keyed by warehouse,
 * brand, group, subgroup, opisn, article and customer, and holds a percentage and a price.
 * saEkrana copies the typed codes into fields and turns the warehouse, group, subgroup, customer
 * and article codes into row IDs. unosIspravanDo reruns it and checks the entries from top to
 * bottom, stopping at the control it is given. citanje, upis and brisanje then read, insert or
 * delete the row that matches all seven keys, and onShow lists every customer that has a row for
 * the other six.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RegistarKupacRabatArtikal extends RegistarFrame
{
	private static final long serialVersionUID = -4255821557716224068L;
	/**
	 * Parameters bind in the order onShow adds them, and the customer is not a filter. The left
	 * join keeps a rate row even when its KUPACID matches no customer, which leaves Sifra and
	 * Kupac null. Rows are sorted by customer code.
	 */
	public static final String SQL_LIST = "select K.SIFRA Sifra, K.NAZIV Kupac, KR.PROCENAT as Procenat, KR.CIJENA as Cijena " +
													 " FROM kupac_rabat AS KR LEFT OUTER JOIN kupac AS K ON KR.KUPACID = K.ID " +
													 " WHERE KR.SKLAID=? AND KR.BREND=? AND KR.GRUPAID=? AND KR.PODGRUPAID=? AND KR.OPISN=? " +
													 " AND KR.NOMENID=? " +
													 " order by 1";

	/**
	 * Keys that need a lookup are held twice: the code typed on screen (sifras, grupa, podkl,
	 * sifrak) and the row ID it resolves to (sklaid, grupaid, podgrupaid, kupacid). brend and
	 * opisn are stored as typed.
	 */
	private int podgrupaid = 0;
	private int sifrak = 0;
	private String bar = "";
	private String podkl = "";
	/**
	 * 0 when no customer row matches sifrak.
	 */
	private int kupacid = 0;
	private int grupa = 0;
	private double procenat = 0;
	private double cijena = 0;
	/**
	 * Retail price typed by the user. It is only used to derive the discount percentage and is
	 * never written by upis.
	 */
	private double cijenaMp = 0;
	/**
	 * List price from Procedure.cenaNomen, used as the base of the percentage computed in
	 * unosIspravanDo.
	 */
	private double cijenaCjenovnik = 0;
	/**
	 * 0 means no article, so the rate belongs to a brand/group/subgroup/opisn combination instead.
	 */
	private int nomenid = 0;
	private int brend = 0;
	private int opisn = 0;
	private int sklaid = 0;
	private int sifras = 0;
	private int grupaid = 0;
	private int sifran = 0;
	private int godina = 0;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtSifrak;
	private JTextField txtKupacNatpis;
	private JTextField txtPodkl;
	private JTextField txtPodklNatpis;
	private JTextField txtProcenat;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtGrupa;
	private JTextField txtGrupaNatpis;
	private JTextField txtOpisn;
	private JTextField txtOpisnNatpis;
	private JTextField txtCena;
	private JTextField txtCenaMp;
	private JTextField txtBrend;
	private JTextField txtBrendNatpis;

	private DBTableModel mdlSpisak;

	public RegistarKupacRabatArtikal(Application aApp)
	{
		super(aApp);
		setTitle("Unos rabata za kupce po artiklu");
		godina = Procedure.godina_preduzeca; // default
		// The grid model starts without a query; onShow gives it one.
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}

	// =========================================================================
	protected void initComponents()
	{
		// skladiste
		txtSifras = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
		// Each key field also gets a NazivPoKljucuListener that shows the matching NAZIV in the
		// read-only field beside it. unosIspravanDo treats an empty label next to a nonzero code
		// as an unknown code.
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(380);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras,txtSifrasNatpis,"SKLA","SIFRA","NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		// kupac
		txtSifrak = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
		txtSifrak.setDocument(new NumberDocument(11));
		txtSifrak.addFocusListener(new ProveraUnosaListener(this));
		txtKupacNatpis = SwingUtil.createReadOnlyTextField(380);
		txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak,txtKupacNatpis,"KUPAC","SIFRA","NAZIV"));
		txtSifrak.addKeyListener(KeyListeners.browseKupac(txtSifrak, application));
		// brend
		txtBrend = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
		txtBrend.setDocument(new NumberDocument(6));
		txtBrend.addFocusListener(new ProveraUnosaListener(this));
		txtBrendNatpis = SwingUtil.createReadOnlyTextField(380);
		txtBrend.addFocusListener(new NazivPoKljucuListener(txtBrend,txtBrendNatpis,"BREND","SIFRA","NAZIV"));
		txtBrend.addKeyListener(KeyListeners.browseBrend(txtBrend, application));
		// grupa
		txtGrupa = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
		// The group field accepts text, but saEkrana parses it as an int, so a non-numeric group
		// code becomes 0 and counts as no group.
		txtGrupa.setDocument(new StringDocument(6));
		txtGrupa.addFocusListener(new ProveraUnosaListener(this));
		txtGrupaNatpis = SwingUtil.createReadOnlyTextField(380);
		txtGrupa.addFocusListener(new NazivPoKljucuListener(txtGrupa,txtGrupaNatpis,"GRUPA","SIFRA","NAZIV"));
		// The browse is limited to the current company only when Opcije.grupapred is set, which
		// matches the SIFRAP condition used in saEkrana.
		txtGrupa.addKeyListener(new BrowseListener(txtGrupa,"GRUPA","SIFRA",new String[]{"NAZIV"},
		Opcije.grupapred ? new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca} : null,application,"registar.grupe"));
		// podkl
		txtPodkl = SwingUtil.createSelectAllTextField(80, true);
		// The subgroup code stays a string throughout and is looked up as such.
		txtPodkl.setDocument(new StringDocument(11));
		txtPodkl.addFocusListener(new ProveraUnosaListener(this));
		txtPodklNatpis = SwingUtil.createReadOnlyTextField(380);
		txtPodkl.addFocusListener(new NazivPoKljucuListener(txtPodkl,txtPodklNatpis,"PODGRUPA","SIFRA","NAZIV"));
		txtPodkl.addKeyListener(new BrowseListener(txtPodkl,"PODGRUPA","SIFRA",new String[]{"NAZIV"},
		Opcije.podgrupapred ? new Object[]{"WHERE SIFRAP=",Procedure.sifra_preduzeca} : null,application,"registar.podgrupa"));
		// opisn
		txtOpisn = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
		txtOpisn.setDocument(new NumberDocument(6));
		txtOpisn.addFocusListener(new ProveraUnosaListener(this));
		txtOpisnNatpis = SwingUtil.createReadOnlyTextField(380);
		txtOpisn.addFocusListener(new NazivPoKljucuListener(txtOpisn,txtOpisnNatpis,"OPISN","SIFRA","NAZIV"));
		txtOpisn.addKeyListener(KeyListeners.browseOpisn(txtOpisn, application));
		// podatak iz nomena
		txtBar = SwingUtil.createSelectAllTextField(80, true,SwingConstants.RIGHT);
		txtBar.setDocument(new StringDocument(16));
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		// sklaid is still 0 here. unosIspravanDo calls this again with the resolved warehouse ID
		// when the article field is validated.
		KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,godina,potvrda);
		// Filled from the nomen row found for the text in txtBar, not typed.
		txtSifran = SwingUtil.createReadOnlyTextField(50,SwingConstants.RIGHT);
		txtSifranNatpis = SwingUtil.createReadOnlyTextField(330);
		txtSifran.addFocusListener(new NazivPoKljucuListener(txtSifran,txtSifranNatpis,"NOMEN","SIFRA","NAZIV"));
		// podatak iz kupac_rabat
		txtProcenat = SwingUtil.createSelectAllTextField(59, true,SwingConstants.RIGHT);
		txtProcenat.setDocument(new NumberDocument(6,3));
		txtProcenat.addFocusListener(new ProveraUnosaListener(this));
		txtProcenat.addFocusListener(new SviPodaciZaSifruListener(this));
		txtCenaMp = SwingUtil.createSelectAllTextField(95, true,SwingConstants.RIGHT);
		txtCenaMp.setDocument(new NumberDocument(8,3));
		txtCenaMp.addFocusListener(new ProveraUnosaListener(this));
		txtCena = SwingUtil.createSelectAllTextField(95, true,SwingConstants.RIGHT);
		txtCena.setDocument(new NumberDocument(8,3));
		txtCena.addFocusListener(new ProveraUnosaListener(this));
		// Tab from the price field goes to the first component of pnlButtons, which the comment
		// marks as the save button.
		txtCena.setNextFocusableComponent(pnlButtons.getComponent(0)); // dugme save
}

// =============================================================================
protected void layoutComponents(Container aContainer)
{
	// The rows follow the order in which unosIspravanDo checks the fields, with the three price
	// fields on the last row.
	JPanel content = createGridPane(8,1);
	JPanel row = createFlowPane();
	row.add(SwingUtil.createJLabel("Skladište: ",70));
	row.add(txtSifras);
	row.add(txtSifrasNatpis);
	content.add(row);
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Brend: ",70));
	row.add(txtBrend);
	row.add(txtBrendNatpis);
	content.add(row);
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Grupa: ",70));
	row.add(txtGrupa);
	row.add(txtGrupaNatpis);
	content.add(row);
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Podgrupa: ",70));
	row.add(txtPodkl);
	row.add(txtPodklNatpis);
	content.add(row);
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Opis: ",70));
	row.add(txtOpisn);
	row.add(txtOpisnNatpis);
	content.add(row);
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Artikal: ",70));
	row.add(txtBar);
	row.add(txtSifran);
	row.add(txtSifranNatpis);
	content.add(row);
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Kupac: ",70));
	row.add(txtSifrak);
	row.add(txtKupacNatpis);
	content.add(row);
	row = createFlowPane();
	row.add(SwingUtil.createJLabel("Mp " + Nazivi.Cijena(false) + ":",70));
	row.add(txtCenaMp);
	row.add(SwingUtil.createJLabel("Rabat: ",70));
	row.add(txtProcenat);
	row.add(SwingUtil.createJLabel(Nazivi.Cijena(false) + ": ",70));
	row.add(txtCena);
	content.add(row);
	aContainer.add(content);
}

// =============================================================================
@Override
public void onShow()
{
	// The order must match the six ? placeholders of SQL_LIST. The values are the IDs left by the
	// last saEkrana or validation pass, so the grid reflects only keys already resolved.
	ArrayList<Object> params = new ArrayList<>();
	params.add(sklaid);
	params.add(brend);
	params.add(grupaid);
	params.add(podgrupaid);
	params.add(opisn);
	params.add(nomenid);
	mdlSpisak.setQuery(SQL_LIST,params);
	configureTable();
}

// =============================================================================
@Override
protected void configureTable()
{
	// Before onShow sets a query the model has no columns, and the table setup is skipped.
	if (mdlSpisak.getColumnCount() == 0) return;
	tblSpisak.setModel(mdlSpisak);
	// sirine kolona su zadane fiksno
	SwingUtil.setColumn(tblSpisak, "Sifra", 30,50,100);
	SwingUtil.setColumn(tblSpisak, "Kupac", 150,400,600);
	SwingUtil.setColumn(tblSpisak, "Procenat", 50,70,100);
	SwingUtil.setColumn(tblSpisak, "Cijena",Nazivi.CIJENA(false), 50,70,100);
	// pozovi opet inherited
	super.configureTable();
}

// =============================================================================
@Override
public void saEkrana()
{
	// Numeric fields fall back to 0 when empty or unparsable, and the checks treat 0 as not
	// entered.
	sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
	sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
	grupa = NumberUtil.strToIntDef(txtGrupa.getText().trim(),0);
	brend = NumberUtil.strToIntDef(txtBrend.getText().trim(),0);
	opisn = NumberUtil.strToIntDef(txtOpisn.getText().trim(),0);
	cijenaMp = NumberUtil.strToDoubleDef(txtCenaMp.getText().trim(),0);
	podkl = txtPodkl.getText().trim();
	bar = txtBar.getText().trim();
	sifran = bar.length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(),0) : 0;
	cijena = NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0);
	procenat = NumberUtil.strToDoubleDef(txtProcenat.getText().trim(), 0);
	// Each lookup adds its conditions right before its own readTab or findCol call. The company
	// condition is added only when the matching option keeps that table per company.
	if (Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	dodajUslov("SIFRA",sifrak);
	CursorTableModel tm = readTab("kupac");
	kupacid = !tm.isEmpty() ? tm.getIntAtCol("ID") : 0;
	// The article ID comes from the raw text in bar. sifran is then taken from the nomen row with
	// that ID, and is 0 when none matches.
	nomenid = Procedure.nadjiNomenId(bar);
	dodajUslov("ID",nomenid);
	tm = findCol("nomen","SIFRA");
	sifran = !tm.isEmpty() ? tm.getIntAtCol("SIFRA") : 0;
	if (Opcije.grupapred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	dodajUslov("SIFRA",grupa);
	tm = readTab("grupa");
	grupaid = !tm.isEmpty() ? tm.getIntAtCol("ID") : 0;
	if (Opcije.podgrupapred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
	dodajUslov("SIFRA",podkl);
	tm = readTab("podgrupa");
	podgrupaid = !tm.isEmpty() ? tm.getIntAtCol("ID") : 0;
}

// =============================================================================
public void naEkran()
{
	// The warehouse code is written back only for a found record; otherwise the typed text stays.
	if (slogPronadjen) txtSifras.setText(String.valueOf(sifras));
	txtSifrak.setText(String.valueOf(sifrak));
	txtBrend.setText(String.valueOf(brend));
	txtOpisn.setText(String.valueOf(opisn));
	txtGrupa.setText(String.valueOf(grupa));
	txtPodkl.setText(podkl);
	txtSifran.setText(String.valueOf(sifran));
	// When a retail price was entered, the discount field keeps its current text, such as a
	// percentage computed from that price, instead of showing the stored one.
	if(slogPronadjen && cijenaMp == 0) txtProcenat.setText(slogPronadjen ? ""+procenat : "");
	txtCena.setText(slogPronadjen ? ""+cijena : "");
	txtProcenat.selectAll();
	// The labels are refreshed for the codes just written, so the names match the shown values.
	NazivPoKljucuListener.odreagujZa(txtSifras);
	NazivPoKljucuListener.odreagujZa(txtSifrak);
	NazivPoKljucuListener.odreagujZa(txtBrend);
	NazivPoKljucuListener.odreagujZa(txtOpisn);
	NazivPoKljucuListener.odreagujZa(txtGrupa);
	NazivPoKljucuListener.odreagujZa(txtPodkl);
	NazivPoKljucuListener.odreagujZa(txtSifran);
}



// potrebno je validirati unos
public boolean unosIspravanDo(Component aControl)
{
	// Checks run top to bottom and return true on reaching aControl. Only the checks above it run,
	// plus the step for that field where one exists. For the warehouse field nothing is checked.
	if (aControl == txtSifras) return true;
	// saEkrana runs first, so every check sees the current screen values and the resolved IDs.
	saEkrana();
	if (sifras == 0)
	{
		SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
		SwingUtil.setFocusTo(txtSifras,true);
		return false;
	}
	else
	{
		// ok skladiste je ispravno, onda ostale predradnje
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel tm = readTab("skla");
		boolean result = (!tm.isEmpty());
		String Ic = !tm.isEmpty() ? tm.getStringAtCol("OZNAKA") : "";
		sklaid = !tm.isEmpty() ? tm.getIntAtCol("ID") : 0;
		// A missing warehouse fails. One whose OZNAKA is C is accepted only when
		// Procedure.ovlascenje is 4.
		if(!result || (Procedure.ovlascenje != 4 && Ic.equalsIgnoreCase("C"))) // don't allow this
		{
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras,true);
			return false;
		}
		else
		{
			if (aControl == txtBrend) return true;
			// A nonzero brand with an empty name label is an unknown brand.
			if (brend != 0 && txtBrendNatpis.getText().length() == 0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Ne postoji brend pod tom šifrom!");
				SwingUtil.setFocusTo(txtBrend,true);
				return false;
			}
			else
			{
				// Leaving the group field only resolves grupaid. The group code itself is checked
				// when a later field is validated.
				if (aControl == txtGrupa)
				{
					if (Opcije.grupapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					dodajUslov("SIFRA",grupa);
					CursorTableModel tms = findCol("grupa","ID");
					grupaid = !tms.isEmpty() ? tms.getIntAtCol("ID") : 0;
					return true;
				}
				else
				{
					if (grupa != 0 && txtGrupaNatpis.getText().length() == 0)
					{
						SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru grupe!");
						SwingUtil.setFocusTo(txtGrupa,true);
						return false;
					}
					else
					{
						// A group requires a brand, except when the KASA_KUPAC option value is 7.
						if (brend == 0 && grupa != 0 && Opcija.vrednostInt(Opcija.KASA_KUPAC) != 7)
						{
							SwingUtil.prikaziNeispravanUnos(this, "Unesite Brend !");
							SwingUtil.setFocusTo(txtBrend,true);
							return false;
						}
						else
						{
							if (aControl == txtPodkl) return true;
							// podgrupaid is looked up again here with findCol, so the subgroup
							// checks below use this result.
							if (Opcije.podgrupapred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
							dodajUslov("SIFRA",podkl);
							CursorTableModel tms = findCol("podgrupa","ID");
							podgrupaid = !tms.isEmpty() ? tms.getIntAtCol("ID") : 0;

							if (podkl.length() != 0 && txtPodklNatpis.getText().length() == 0)
							{
								SwingUtil.prikaziNeispravanUnos(this, "Unijeli ste pogrešnu šifru podgrupe!");
								SwingUtil.setFocusTo(txtPodkl,true);
								return false;
							}
							else
							{
								// A subgroup is only allowed under a group, and the next check
								// allows an opisn only under a subgroup.
								if (grupa == 0 && podgrupaid != 0)
								{
									SwingUtil.prikaziNeispravanUnos(this, "Unesite Grupu !");
									SwingUtil.setFocusTo(txtGrupa,true);
									return false;
								}
								else
								{
									if (aControl == txtOpisn) return true;
									if (podgrupaid == 0 && opisn != 0)
									{
										SwingUtil.prikaziNeispravanUnos(this, "Unesite Podgrupu !");
										SwingUtil.setFocusTo(txtPodkl,true);
										return false;
									}
									else
									{
										// The article browse is rebound with the warehouse ID
										// resolved above, in place of the value it had when the
										// form was built.
										if (aControl == txtBar)
										{
											KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,godina,potvrda);
											return true;
										}
										else
										{
											// An empty article or 0 means no article. Any other
											// text must resolve through Procedure.nadjiNomenId to
											// an existing nomen row, whose ID, code and name are
											// then taken.
											if (bar.length() > 0 && !bar.trim().equalsIgnoreCase("0"))
											{
												dodajUslov("ID", Procedure.nadjiNomenId(bar));
												CursorTableModel tms2 = readTab("nomen");
												boolean result2 = (!tms2.isEmpty());
												if(!result2)
												{
													SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
													SwingUtil.setFocusTo(txtBar,true);
													return false;
												}
												nomenid = result2 ?  tms2.getIntAtCol("ID") : 0;
												sifran = result2 ?  tms2.getIntAtCol("SIFRA") : 0;
												txtSifran.setText(result2 ? tms2.getStringAtCol("SIFRA") : "");
												txtSifranNatpis.setText(result2 ? tms2.getStringAtCol("NAZIV") : "");
											}
											// A rate is set either for one article or for a
											// brand/group/subgroup/opisn combination, and having
											// both at once is rejected.
											if(nomenid != 0 && (brend != 0 || grupa != 0 || podgrupaid != 0 || opisn != 0))
											{
												SwingUtil.prikaziNeispravanUnos(this, "Neispravan unos, cijenu artikla je moguće definisati bez brenda, grupe, podgrupe i opisa!");
												SwingUtil.setFocusTo(txtBar,true);
												return false;
											}
											else
											{
												// Leaving the customer field refreshes the grid with
												// the keys resolved so far and accepts without
												// checking the customer.
												if (aControl == txtSifrak)
												{
													this.onShow();
													return true;
												}
												else
												{
													if (sifrak == 0)
													{
														SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
														SwingUtil.setFocusTo(txtSifrak,true);
														return false;
													}
													else
													{
														// The customer must exist. The company condition
														// applies only when Opcije.komtpred is set.
														if (Opcije.komtpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
														dodajUslov("SIFRA",sifrak);
														tms = readTab("kupac");
														kupacid = !tms.isEmpty() ? tms.getIntAtCol("ID") : 0;
														if (kupacid == 0)
														{
															SwingUtil.prikaziNeispravanUnos(this, "Ne postoji komitent pod tom šifrom!");
															SwingUtil.setFocusTo(txtSifrak,true);
															return false;
														}
														else
														{
															if (aControl == txtCenaMp) return true;
															// A retail price only makes sense for an article, so
															// it is refused without one.
															if (cijenaMp != 0 && nomenid == 0)
															{
																SwingUtil.prikaziNeispravanUnos(this, "Unesite artikal ili izbrisite cijenu !");
																SwingUtil.setFocusTo(txtBar,true);
																return false;
															}
															else
															{
																// Percentage from the retail price against the list
																// price. For example, cijenaMp 121 with 21% VAT
																// gives pc = 12100/121 = 100. A list price of 125
																// then gives prc = (125-100)*100/125 = 20, which is
																// written into the discount field.
																if (aControl == txtProcenat)
																{
																	// rabat iz mp cijene u odnosu na cijenu iz cjenovnika
																	if (sklaid != 0 && nomenid != 0)
																	{
																		// The warehouse type read here is passed to
																		// Procedure.cenaNomen, and the list price is then
																		// taken from Procedure.pom_prodajna_cena.
																		dodajUslov("ID",sklaid);
																		CursorTableModel tmsk = readTab("skla");
																		String sVrstaSkl = !tmsk.isEmpty() ? tmsk.getStringAtCol("VRSTA_SKLADISTA") : "";
																		Procedure.cenaNomen(nomenid, sklaid, Procedure.godina_preduzeca, sVrstaSkl);
																		cijenaCjenovnik = Procedure.pom_prodajna_cena;
																		dodajUslov("ID",nomenid);
																		CursorTableModel tmArtikal = readTab("nomen");
																		// The VAT rate comes through the article's POREZID.
																		// When no tax row is found it is 0, so pc equals the
																		// retail price.
																		int porezid = !tmArtikal.isEmpty() ? tmArtikal.getIntAtCol("POREZID") : 0;
																		dodajUslov("ID",porezid);
																		CursorTableModel tmPorez = readTab("porez");
																		double procenatPdv = !tmPorez.isEmpty() ? tmPorez.getDoubleAtCol("PROCENAT") : 0.0;
																		double pc = NumberUtil.round((cijenaMp*100) / (100 + procenatPdv), 3);
																		double prc = NumberUtil.round(((cijenaCjenovnik - pc)*100) / cijenaCjenovnik, 3);
																		// The field is only replaced when the list price is
																		// nonzero; otherwise the user's text stays.
																		if (cijenaCjenovnik != 0) txtProcenat.setText(""+prc);
																	}
																	return true;
																}
																else
																{
																	if (aControl == txtCena) return true;
																	// A price without an article is refused, while a
																	// percentage alone needs no article.
																	if (nomenid == 0 && cijena != 0)
																	{
																		SwingUtil.prikaziNeispravanUnos(this, "Unesite artikal ili izbrisite cijenu !");
																		SwingUtil.setFocusTo(txtBar,true);
																		return false;
																	}
																}
																return true;
															}
														}
													}
												}
											}

										}
									}
								}
							}
						}
					}
				}
			}

		}
	}
}

// =====================================================
@Override
public void deletePressed (Component aKontrola)
{
	// citanje reloads the keys from the screen and looks up the row, so when no rate matches
	// nothing is deleted and no prompt appears.
	citanje();
	if (!slogPronadjen) return;
	// The confirmation text shows the warehouse code.
	boolean izbrisi = SwingUtil.brisanjePotvrdjeno(this,"Komt pred \"" + sifras + "\"");
	if (!izbrisi) return;
	super.deletePressed(aKontrola);
}

// ==========================================================
public void printPressed(Component aKontrola)
{
	// The report receives the codes, not the row IDs, plus the raw article text; the warehouse is
	// not passed.
	application.showFrame(new IzvjestajKupacRabat(application,sifrak,brend,grupa,podkl,opisn,bar));
}

// =============================
@Override
public boolean citanje()
{
	// The keys and the grid are refreshed first, and then the single row matching all seven keys,
	// zero values included, is read.
	saEkrana();
	this.onShow();
	dodajUslov("SKLAID",sklaid);
	dodajUslov("KUPACID",kupacid);
	dodajUslov("BREND",brend);
	dodajUslov("GRUPAID",grupaid);
	dodajUslov("PODGRUPAID",podgrupaid);
	dodajUslov("OPISN",opisn);
	dodajUslov("NOMENID",nomenid);
	CursorTableModel tm = readTab("kupac_rabat");
	slogPronadjen = (!tm.isEmpty());
	// With no row found, both values reset to 0, so naEkran and later saves start from empty
	// values.
	procenat = slogPronadjen ? tm.getDoubleAtCol("PROCENAT") : 0;
	cijena = slogPronadjen ? tm.getDoubleAtCol("CIJENA") : 0;
	return slogPronadjen;
}

// =============================================================================
public boolean upis()
{
	// Uses the key values left by the last saEkrana and validation pass; nothing is re-read from
	// the screen here.
	dodajUslov("SKLAID",sklaid);
	dodajUslov("KUPACID",kupacid);
	dodajUslov("BREND",brend);
	dodajUslov("GRUPAID",grupaid);
	dodajUslov("PODGRUPAID",podgrupaid);
	dodajUslov("OPISN",opisn);
	dodajUslov("NOMENID",nomenid);

	dodajUpis("PROCENAT",procenat);
	dodajUpis("CIJENA",cijena);

	return insertTab("kupac_rabat");
}

// =========================
public boolean brisanje()
{
	// The conditions are the same seven keys as in citanje and upis, so only the row shown on
	// screen is deleted.
	dodajUslov("SKLAID",sklaid);
	dodajUslov("KUPACID",kupacid);
	dodajUslov("BREND",brend);
	dodajUslov("GRUPAID",grupaid);
	dodajUslov("PODGRUPAID",podgrupaid);
	dodajUslov("OPISN",opisn);
	dodajUslov("NOMENID",nomenid);

	return deleteTab("kupac_rabat");
}

// =========================
@Override
public void posleUspeleAkcije()
{
	// osvjezi grid
	mdlSpisak.requery();
	// With slogPronadjen false, naEkran keeps the warehouse and discount text, blanks the price
	// and rewrites the other codes, ready for the next customer.
	slogPronadjen = false;
	naEkran();
	SwingUtil.setFocusTo(txtSifrak,true);
}

// =========================
@Override
public void onItemSelect(int aRow, int aColumn, boolean aEditMode)
{
	// Column 0 is the customer Sifra from SQL_LIST. saEkrana then resolves kupacid from it. In
	// edit mode focus moves to the percentage; otherwise its listener is run directly.
	txtSifrak.setText(mdlSpisak.getValueAt(aRow,0).toString()); //sifra
	saEkrana();
	if(aEditMode) SwingUtil.setFocusTo(txtProcenat,true);
	else SviPodaciZaSifruListener.odreagujZa(txtProcenat);
}

}
